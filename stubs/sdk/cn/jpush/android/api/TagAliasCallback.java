// Stand-in for JPush SDK's cn.jpush.android.api.TagAliasCallback: the result of setting the alias (0 = done).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int responseCode, String alias, Set<String> tags);
}
