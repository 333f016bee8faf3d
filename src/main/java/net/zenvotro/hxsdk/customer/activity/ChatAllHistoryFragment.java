/*
 * Shows the chat conversations held by the EMChatManager, newest first, above a single
 * system-message row that is fed by push messages. refresh() starts an asynchronous protocol 370
 * request and then reloads the conversations right away. The request callback picks server results
 * or the local DB snapshot and posts that list to mUpdateSystemMsgViewHandler, which fills the
 * system row and sets the empty-state image. onActivityCreated looks up the views and mMsgDb that
 * refresh() and the handler later use. It skips all of this when the fragment is restored after a
 * login conflict.
 */
package net.zenvotro.hxsdk.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.util.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import net.zenvotro.component.Project;
import net.zenvotro.component.libadapter.hxhelper.HxUserInfo;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviTreecodeJump;
import net.zenvotro.component.protocol.datamodle.Item370PushMsg;
import net.zenvotro.component.protocol.datamodle.Result370PushMsg;
import net.zenvotro.component.protocol.p3xx.WinProtocol370;
import net.zenvotro.component.pushmessagemanager.db.PushMsgDBOperation;
import net.zenvotro.hxsdk.R;
import net.zenvotro.hxsdk.applib.controller.HXSDKHelper;
import net.zenvotro.hxsdk.customer.adapter.ChatAllHistoryAdapter;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.shared.WinBaseShared;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.winlog.WinLog;

public class ChatAllHistoryFragment extends Fragment implements View.OnClickListener {
	private InputMethodManager mInputMethodManager;
	private ListView mListView;
	private ChatAllHistoryAdapter mAdapter;
	/**
	 * Passed to the adapter when it is created; refresh() clears and refills this same instance
	 * rather than assigning a new list.
	 */
	private List<EMConversation> mConversationList = new ArrayList<EMConversation>();
	public RelativeLayout mErrorItem;
	public TextView mErrorText;
	/**
	 * Last value seen by onHiddenChanged; onResume refreshes only while this is false.
	 */
	private boolean mIsHidden;
	private ImageView mEmptyConversation;
	
	private View mSystemMsgView;
	private TextView mSystemMsgText;
	private TextView mSystemMsgUnreadLabel;
	private TextView mSystemMsgTime;
	private ImageView mSystemMsgAvatar;
	
	/**
	 * Request in flight; the callback sets it back to null after handling any outcome.
	 */
	private WinProtocol370 mProtocol;
	/**
	 * DB snapshot taken just before each request; it is shown in place of the server result when
	 * the server returns no items.
	 */
	private List<Item370PushMsg> mLocalDbPushMsgList;
	private PushMsgDBOperation mMsgDb;
	
	/**
	 * SharedPreferences key whose int value is passed to WinProtocol370 as the total-count
	 * argument.
	 */
	private static final String KEY_TOTAL_COUNT = "pushmsg_371_total_count";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.hxsdk_fragment_conversation_history, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 被登录冲突踢下线后恢复时不再初始化
		if(savedInstanceState != null && savedInstanceState.getBoolean("mIsConflict", false))
			return;
		mInputMethodManager = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// getView() is non-null here because onCreateView has already returned the inflated
		// layout.
		mErrorItem = (RelativeLayout) getView().findViewById(R.id.rl_error_item);
		mErrorText = (TextView) mErrorItem.findViewById(R.id.tv_connect_errormsg);
		mEmptyConversation = (ImageView) getView().findViewById(R.id.empty_conversation);
		
		initSystemMsgView();
		
		mMsgDb = PushMsgDBOperation.getInstance();
		
		// The list is filled before the adapter is built, so the first layout pass already has the
		// sorted conversations.
		List<EMConversation> listConversation = loadConversationsWithRecentChat();
		mConversationList.addAll(listConversation);
		mListView = (ListView) getView().findViewById(R.id.list);
		mAdapter = new ChatAllHistoryAdapter(getActivity(), 1, mConversationList);
		mListView.setAdapter(mAdapter);
		final String strName = getResources().getString(R.string.Cant_chat_with_yourself);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Three cases: the user's own id shows a toast; a name matching the kefu username
				// (ignoring case) opens ChatCustomerActivity; any other name opens HxChatActivity,
				// but only when the adapter has user info for that row.
				EMConversation conversation = mAdapter.getItem(position);
				String userName = conversation.getUserName();
				
				// The self check is case-sensitive, while the kefu check below ignores case.
				if (userName.equals(HXSDKHelper.getInstance().getHXId())) {
					Toast.makeText(getActivity(), strName, Toast.LENGTH_SHORT).show();
				} else if (userName.equalsIgnoreCase(getString(R.string.to_chat_kefu_username))) {
					Intent intent = new Intent(getActivity(), ChatCustomerActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("mToChatUsername", userName);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					HxUserInfo user = mAdapter.getUserInfo(position);
					if (user != null) {
						Intent intent = new Intent(getActivity(), HxChatActivity.class);
						Bundle bundle = new Bundle();
						// These extra keys are read back by HxChatActivity.setUpView.
						bundle.putString("toChatUsername", userName);
						bundle.putString("toChatUserNick", user.getNickName());
						bundle.putString("toChatCompanyName", user.getStoreName());
						bundle.putString("toChatUserId", user.getCustomerId());
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			}
		});
		// Long-press on a row opens the menu built in onCreateContextMenu, and the choice is
		// handled in onContextItemSelected.
		registerForContextMenu(mListView);
		
		mListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftKeyboard();
				// Returning false leaves the touch to the ListView, so scrolling and clicks still
				// work.
				return false;
			}
		});
	}

	/**
	 * 隐藏软键盘
	 */
	void hideSoftKeyboard() {
		// Hiding needs a window token, so nothing happens when no view has focus or the window's
		// input mode is already state-hidden.
		if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getActivity().getCurrentFocus() != null)
				mInputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onCreateContextMenu(android.view.ContextMenu menu, View v,
			android.view.ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getActivity().getMenuInflater().inflate(R.menu.hxsdk_delete_message, menu);
	}

	/**
	 * Must run after the view exists; the row stays hidden until the handler receives a non-empty
	 * list.
	 */
	private void initSystemMsgView() {
		mSystemMsgView = getView().findViewById(R.id.system_msg);
		TextView sSystemMsgName = (TextView) mSystemMsgView.findViewById(R.id.name);
		mSystemMsgUnreadLabel = (TextView) mSystemMsgView.findViewById(R.id.unread_msg_number);
		mSystemMsgText = (TextView) mSystemMsgView.findViewById(R.id.message);
		mSystemMsgTime = (TextView) mSystemMsgView.findViewById(R.id.time);
		mSystemMsgAvatar = (ImageView) mSystemMsgView.findViewById(R.id.avatar);
		mSystemMsgAvatar.setImageResource(R.drawable.hxsdk_system_msg_icon);
		sSystemMsgName.setText(R.string.system_msg);
		mSystemMsgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String systemMsgTreeCode = null;
				// The tree code depends on the project flavour; when none matches, the click does
				// nothing.
				if(Project.isWinretailsaler()){
					systemMsgTreeCode = getActivity().getResources().getString(R.string.system_msg_treecode_saler);
				}else if(Project.isWinretaildealer()){
					systemMsgTreeCode = getActivity().getResources().getString(R.string.system_msg_treecode_dealer);
				}else if(Project.isWinretailsr()){
					systemMsgTreeCode = getActivity().getResources().getString(R.string.system_msg_treecode_sr);
				}
				
				if(systemMsgTreeCode != null){
					NaviTreecodeJump.doJump(getActivity(), null, systemMsgTreeCode);
				}
			}
		});
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
	 * protocol callbacks reach the views through that thread.
	 */
	private Handler mUpdateSystemMsgViewHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The only sender is request370Msg's success branch, which always sets obj to a push
			// message list.
			List<Item370PushMsg> pushMsgList = (List<Item370PushMsg>) msg.obj;
			if (pushMsgList.size() > 0) {
				mEmptyConversation.setVisibility(View.GONE);

				// Item 0 is treated as the latest message, so this relies on the order of the
				// server or DB list.
				Item370PushMsg lastPushMsg = pushMsgList.get(0);
				mSystemMsgView.setVisibility(View.VISIBLE);
				mSystemMsgText.setText(lastPushMsg.getMessage());
				
				try {
					// Alert times must look like "2020-01-31 08:05:00"; on a parse error the
					// message text is already set, but the time and unread label keep their old
					// values.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date lastPushMsgDate = sdf.parse(lastPushMsg.getAlertTime());
					mSystemMsgTime.setText(DateUtils.getTimestampString(lastPushMsgDate));
					
					// The unread count comes from the DB, not this list: 0 hides the badge, and 3
					// shows "3".
					int unreadMsgCount = mMsgDb.getUnreadMsgCount();
					if (unreadMsgCount < 1) {
						mSystemMsgUnreadLabel.setVisibility(View.GONE);
					} else {
						mSystemMsgUnreadLabel.setText("" + unreadMsgCount);
						mSystemMsgUnreadLabel.setVisibility(View.VISIBLE);
					}
				} catch (ParseException ex) {
					WinLog.e(ex);
				}
			} else {
				mSystemMsgView.setVisibility(View.GONE);

				// With no system message, the empty image depends only on the conversations.
				if (mConversationList.size() > 0) {
					mEmptyConversation.setVisibility(View.GONE);
				} else {
					mEmptyConversation.setVisibility(View.VISIBLE);
				}
			}
		}
	};
	
	private void request370Msg() {
		// Taking the snapshot before sending means the fallback reflects the DB as it was at
		// request time.
		mLocalDbPushMsgList = mMsgDb.getPushMsgs();
		
		String usrName = null;
		String mobilenum = "";
		IWinUserInfo usr = WinUserManagerHelper.getUserManager(getActivity()).getUserInfo();
		if (usr != null) {
			// Both values come from "mobile"; with no user, usrName stays null while mobilenum
			// stays "".
			usrName = usr.getString("mobile");
			mobilenum = usr.getString("mobile");
		}
		int totalCount = UtilsSharedPreference.getIntValue(getActivity(), KEY_TOTAL_COUNT);
		mProtocol = new WinProtocol370(getActivity(), usrName, null, 1, totalCount, mobilenum);
		// Filter
		mProtocol.setFilter(WinBaseShared.getShared(WinBase.getApplication(), "key_org_code"));
		
		mProtocol.setCallback(new WinProtocolBase.onResultCallback() {

			@Override
			public void onProtocolResult(int type, Response response, String message) {
				// -1 shows the no-network toast; 0 parses the content; any other code shows its
				// mapped message, if that message is not empty.
				switch (response.mError) {
				case -1:
					WinToast.show(getActivity(), R.string.load_acvt_no_nw);
					break;
				case 0:
					Message msg = new Message();
					Result370PushMsg result = new Result370PushMsg(response.mContent);
					List<Item370PushMsg> pushMsgList = result.getItems();
					// An empty server result falls back to the DB snapshot; a non-empty one is
					// saved to the DB first and then shown.
					if (pushMsgList.size() < 1) {
						msg.obj = mLocalDbPushMsgList;
					} else {
						mMsgDb.savePushMsgs(pushMsgList);
						msg.obj = pushMsgList;
					}
					mUpdateSystemMsgViewHandler.sendMessage(msg);
					break;
				default:
					String errMsgmsg = ErrorInfoConstants.getErrMsg(response.mError);

					if (!TextUtils.isEmpty(errMsgmsg)) {
						WinToast.show(getActivity(), errMsgmsg);
					}
					break;
				}
				mProtocol = null;
			}

		});
		mProtocol.sendRequest(false);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean handled = false;
		boolean deleteMessage = false;
		// delete_message passes true as deleteConversation's third argument, and
		// delete_conversation passes false.
		if (item.getItemId() == R.id.delete_message) {
			deleteMessage = true;
			handled = true;
		} else if (item.getItemId() == R.id.delete_conversation) {
			deleteMessage = false;
			handled = true;
		}
		// The position is that of the row that was long-pressed to open the menu.
		EMConversation tobeDeleteCons = mAdapter.getItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
		EMChatManager.getInstance().deleteConversation(tobeDeleteCons.getUserName(), tobeDeleteCons.isGroup(), deleteMessage);
		mAdapter.remove(tobeDeleteCons);
		mAdapter.notifyDataSetChanged();

		return handled?true:super.onContextItemSelected(item);
	}

	/**
	 * 刷新页面
	 */
	public void refresh() {
		// The request is asynchronous, so the empty-state check below still sees the system row's
		// visibility from the previous handler update.
		request370Msg();
		
		mConversationList.clear();
		List<EMConversation> listConversation = loadConversationsWithRecentChat();
		mConversationList.addAll(listConversation);
		// Guards against mAdapter still being null because onActivityCreated returned early.
		if(mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		// The empty image shows only when there are no conversations and the system row is not
		// visible.
		if (mConversationList.size() <= 0 && mSystemMsgView.getVisibility() != View.VISIBLE) {
			mEmptyConversation.setVisibility(View.VISIBLE);
		} else {
			mEmptyConversation.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取所有会话
	 */
	private List<EMConversation> loadConversationsWithRecentChat() {
		Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
		/* 过滤掉messages size为0的conversation */
		List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
		// Iterating a Hashtable's values needs a lock on the table, since its own methods
		// synchronize on it; without the lock a concurrent change could break the loop.
		synchronized (conversations) {
			for (EMConversation conversation : conversations.values()) {
				// Skips conversations with no messages and those whose user name is empty or
				// "admin" (ignoring case); each kept one is paired with its last message time for
				// sorting.
				if (conversation.getAllMessages().size() != 0) {
					if (!TextUtils.isEmpty(conversation.getUserName()) && !conversation.getUserName().equalsIgnoreCase("admin")) {
						/* 把userName为空的conversation过滤掉 */
						sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
					}
				}
			}
		}
		// If the sort throws, the error is logged and the list is returned in hash order.
		try {
			sortConversationByLastChatTime(sortList);
		} catch (Exception e) {
			WinLog.e(e);
		}
		// Unwraps the pairs, keeping the sorted order.
		List<EMConversation> list = new ArrayList<EMConversation>();
		for (Pair<Long, EMConversation> sortItem : sortList) {
			list.add(sortItem.second);
		}
		return list;
	}
	
	private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
		// Sorts in descending order: times 100 and 200 give compare(100, 200) = 1, so 200 comes
		// first.
		Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
			@Override
			public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

				// Long.equals compares values; Collections.sort is stable, so conversations with
				// equal times keep their relative order.
				if (con1.first.equals(con2.first)) {
					return 0;
				} else if (con2.first > con1.first) {
					return 1;
				} else {
					return -1;
				}
			}

		});
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		mIsHidden = hidden;
		// Becoming visible triggers a full reload of the system row and the conversations.
		if (!hidden){
			refresh();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(!mIsHidden) {
			// Casts the host to ChatAllHistoryActivity and skips refreshing while it reports a
			// login conflict.
			if(!((ChatAllHistoryActivity) getActivity()).mIsConflict) {
				refresh();
			}
		}
		
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    // The mIsConflict flag saved here is what onActivityCreated checks to skip initialisation
	    // on restore.
	    if(((ChatAllHistoryActivity) getActivity()).mIsConflict) {
            outState.putBoolean("mIsConflict", true);
        }else if(((ChatAllHistoryActivity) getActivity()).getCurrentAccountRemoved()){
        	outState.putBoolean("account_removed", true);
        }
	}

	@Override
	public void onClick(View v) {
		
	}

	
}
