package com.velsavo.view;

/**
 * Abstract, so it is only used through subclasses that extend it.
 */
public abstract class JYoukuActivity extends JBaseActivity {

	private boolean hasInit = false;
}
