// Stand-in for EaseUI's com.easemob.easeui.ui.EaseConversationListFragment: the logged-in user's conversations (user,
// last message, unread count), latest first; a click is reported to the listener.
package com.easemob.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.velsavo.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EaseConversationListFragment extends Fragment {

	public interface EaseConversationListItemClickListener {
		void onListItemClicked(EMConversation conversation);
	}

	private EaseConversationListItemClickListener listItemClickListener;
	private List<EMConversation> conversations = new ArrayList<EMConversation>();
	private ListView listView;

	public void setConversationListItemClickListener(EaseConversationListItemClickListener listener) {
		listItemClickListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView = new ListView(getActivity());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listItemClickListener != null)
					listItemClickListener.onListItemClicked(conversations.get(position));
			}
		});
		return listView;
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	/**
	 * 重新载入有消息的会话
	 */
	public void refresh() {
		conversations.clear();
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values())
			if (conversation.getLastMessage() != null)
				conversations.add(conversation);
		Collections.sort(conversations, new Comparator<EMConversation>() {
			public int compare(EMConversation a, EMConversation b) {
				return Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime());
			}
		});
		listView.setAdapter(new ArrayAdapter<EMConversation>(getActivity(), R.layout.ease_row_chat_history, conversations) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Each row here shows only the user name, the last message's text and the unread
				// count; EaseUI's conversation list rows also show an avatar and the time of the
				// last message.
				View view = convertView != null ? convertView
						: LayoutInflater.from(getContext()).inflate(R.layout.ease_row_chat_history, parent, false);
				EMConversation conversation = getItem(position);
				((TextView) view.findViewById(R.id.name)).setText(conversation.getUserName());
				((TextView) view.findViewById(R.id.message)).setText(conversation.getLastMessage().getText());
				TextView tvUnread = (TextView) view.findViewById(R.id.unread_msg_number);
				tvUnread.setText(String.valueOf(conversation.getUnreadMsgCount()));
				tvUnread.setVisibility(conversation.getUnreadMsgCount() > 0 ? View.VISIBLE : View.GONE);
				return view;
			}
		});
	}
}
