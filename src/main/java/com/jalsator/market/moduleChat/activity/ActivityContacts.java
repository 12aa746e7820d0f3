/*
 * Lists the current chats from ChatManager2 and opens ActivityChat for the tapped one, passing its
 * username as "chatName". A receiver for "xmppMessage" broadcasts rebuilds the list adapter on
 * "ChatNewMsg" or "updateListView" and reloads the roster into friends on "friendStateChange". The
 * receiver is registered in onCreate and unregistered in onDestroy, so its lifetime matches the
 * activity. LoginHandler reacts to login state codes and refreshes the list only on success.
 */
package com.jalsator.market.moduleChat.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalsator.market.ApiConfig;
import com.jalsator.market.R;
import com.jalsator.market.bean.Friend;
import com.jalsator.market.moduleChat.adapter.ContactsAdapter;
import com.jalsator.market.moduleChat.chat.ChatManager2;
import com.jalsator.market.moduleChat.xmpp.XmppManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.roster.packet.RosterPacket;

public class ActivityContacts extends Activity {
	private ListView contactsList;
	private ContactsAdapter adapter;
	/**
	 * Login state codes, compared against Message.what in LoginHandler.
	 */
	private final int stateIdle = 0;
	private final int stateLoginFailed = 1;
	private final int stateLoginSucceeded = 2;
	private LoginHandler handler;
	private List<Friend> friends = new ArrayList<Friend>();
	private MessageReceiver receiver;

	private ChatManager2 chatManager;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_contacts);
		handler = new LoginHandler();
		receiver = new MessageReceiver();
		// Paired with unregisterReceiver in onDestroy; without that pairing the receiver would
		// outlive the activity.
		registerReceiver(receiver, new IntentFilter("xmppMessage"));
		Roster roster = Roster.getInstanceFor(XmppManager.getConnection());
		loadFriends(roster);

		contactsList = (ListView) findViewById(R.id.listContacts);

		// The adapter reads ChatManager2's chat list, not friends, so roster reloads do not change
		// what the list shows.
		chatManager = ChatManager2.getInstance(this);
		adapter = new ContactsAdapter(ActivityContacts.this,
				chatManager.getChatList());
		contactsList.setAdapter(adapter);
		contactsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					final int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), ActivityChat.class);
				// The tapped row's position maps to the adapter's chat item, whose username
				// becomes the "chatName" extra.
				intent.putExtra("chatName",
						adapter.getChatItem(position).username);
				startActivity(intent);
			}

		});

		findViewById(R.id.pageMyCoupon_ivExit).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	/**
	 * 获得所有的好友
	 */
	public void loadFriends(Roster roster) {
		// friends is replaced, not cleared in place, so any earlier list reference keeps the old
		// entries.
		friends = new ArrayList<>();
		if (roster == null) {
			roster = Roster.getInstanceFor(XmppManager.getConnection());
		}
		Collection<RosterEntry> entries = roster.getEntries();

		List<Friend> list = new ArrayList<Friend>();

		Presence presence;
		for (RosterEntry entry : entries) {
			// Presence is looked up by the entry's full user ID, while Friend stores only the name
			// that XmppManager.extractUsername pulls out of it.
			presence = roster.getPresence(entry.getUser());
			list.add(new Friend(XmppManager.extractUsername(entry.getUser()),
					entry.getType(), RosterPacket.ItemStatus.fromString(""),
					presence));
		}

		Friend[] arrays = new Friend[list.size()];

		for (int i = 0; i < list.size(); i++) {
			arrays[i] = new Friend(list.get(i).username, list.get(i).type);
		}
		friends = new ArrayList<Friend>(Arrays.asList(arrays));
		Intent in = new Intent("xmppMessage");
		in.putExtra("message", "updateListView");
		Log.d("", "获取到好友列表");
	}

	/**
	 * 新消息广播接收器
	 * 
	 * <Pre>
	 * 接受到广播后,获取到新的消息，并且更新
	 * </Pre>
	 */
	private class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String message = intent.getStringExtra("message");
			if (message == null)
				return;
			// Message strings are matched exactly, and any other value is ignored.
			if (message.equals("ChatNewMsg")) {
				// 刷新一次聊天列表
				chatManager = ChatManager2.getInstance(ActivityContacts.this);
				// A new adapter is built and set so the view reflects ChatManager2's list as it is
				// now, rather than a list held by the old adapter.
				adapter = new ContactsAdapter(ActivityContacts.this,
						chatManager.getChatList());
				contactsList.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}

			if (message.equals("friendStateChange")) {
				// Only the friends list is rebuilt here; the chat list on screen stays as it is.
				loadFriends(Roster.getInstanceFor(XmppManager.getConnection()));
			}
			if (message.equals("updateListView")) {
				chatManager = ChatManager2.getInstance(ActivityContacts.this);
				adapter = new ContactsAdapter(ActivityContacts.this,
						chatManager.getChatList());
				contactsList.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}

		}
	}

	public final class LoginHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Checked separately from the state chain below, so a what equal to ApiConfig.clearFriendsWhat
			// clears friends even if it also matches a state.
			if (msg.what == ApiConfig.clearFriendsWhat) {
				friends.clear();
			}
			// Codes 0, 1 and 2 only log, except success, which also refreshes the list.
			if (msg.what == stateIdle) {
				Log.d("", "");
			} else if (msg.what == stateLoginFailed) {
				Log.d("xmppSmack", "-------xmpp登录失败");
			} else if (msg.what == stateLoginSucceeded) {
				Log.d("xmppSmack", "-------xmpp成功登录  smack");
				adapter.notifyDataSetChanged();
			}
		}
	}
}
