/*
 * Shows notice messages one at a time, newest first, and marks each shown message as read in local
 * storage. Unread messages wait in treeMapList; showing one moves it from the head of that list
 * into listAlready, the history that next and previous walk through with index and count. The
 * unread total on screen and in MyResManager is the size of treeMapList. setFirstNoticeList must
 * run before show, while setAddNoticeList needs the views that onCreate finds.
 */
package com.obberia.cpos.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.LocalNotify;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

public class NoticeDialog extends Dialog {

	private Button btnClose, btNext, btPrevious;
	private TextView messageTime, messageTitle, messageContent, messageUnread;
	private String send_date, title, content;
	/**
	 * count is the history position of the newest message pulled so far, and index is the one on
	 * screen; index never goes past count.
	 */
	private int count = 0;// 指定第几条信息
	private int index = 0;// 当前展示第几条信息
	public List<TreeMap<String, String>> treeMapList = new ArrayList<>();
	public List<TreeMap<String, String>> listAlready = new ArrayList<>();
	private List<LocalNotify> localNotifies = new ArrayList<>();

	public void setFirstNoticeList(List<TreeMap<String, String>> getMessageList) {
		treeMapList = sore(getMessageList);// 消息内容首次展示 从消息ID = 0 \ count = 0 开始 即未读的第一条
	}

	// 按发送时间由新到旧排序
	private List<TreeMap<String, String>> sore(List<TreeMap<String, String>> getMessageList) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Swaps whenever position i is older than a later one, so each pass leaves the newest
		// remaining message at i. Example: 10:00, 12:00, 11:00 becomes 12:00, 11:00, 10:00.
		for (int i = 0; i < getMessageList.size() - 1; i++) {
			for (int j = i + 1; j < getMessageList.size(); j++) {
				ParsePosition pos1 = new ParsePosition(0);
				ParsePosition pos2 = new ParsePosition(0);
				Date date1 = formatter.parse(getMessageList.get(i).get("send_date"), pos1);
				Date date2 = formatter.parse(getMessageList.get(j).get("send_date"), pos2);
				if (date1.before(date2)) {
					TreeMap<String, String> list = getMessageList.get(i);
					getMessageList.set(i, getMessageList.get(j));
					getMessageList.set(j, list);
				}
			}
		}
		return getMessageList;
	}

	public void setAddNoticeList(List<TreeMap<String, String>> getMessageList) {
		// A new batch is sorted on its own and appended after the waiting messages, not merged
		// with them by date.
		treeMapList.addAll(sore(getMessageList));// 将后台新拉取的消息添加进取 列表中
		int size = treeMapList.size();// 未读消息数量
		MyResManager.getInstance().unReadSize = size;
		messageUnread.setText(getContext().getString(R.string.unread_messages) + " : " + size + getContext().getString(R.string.strip));
	}

	public NoticeDialog(Context context) {
		this(context, R.style.clear_dialog);
	}

	public NoticeDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		setContentView(R.layout.dialog_notice);
		messageTime = (TextView) findViewById(R.id.message_time);
		messageTitle = (TextView) findViewById(R.id.message_title);
		messageContent = (TextView) findViewById(R.id.message_content);
		messageUnread = (TextView) findViewById(R.id.message_unread);
		btNext = (Button) findViewById(R.id.bt_next);
		btPrevious = (Button) findViewById(R.id.bt_previous);

		btnClose = (Button) findViewById(R.id.btn_close);
		btnClose.setOnClickListener(v -> {
			dismiss();
		});
		btNext.setOnClickListener(v -> {
			next();
		});
		btPrevious.setOnClickListener(v -> {
			previous();
		});
		// With an empty queue the lookup throws, showMessage catches it, and the views keep their
		// layout text.
		showMessage(0);
	}

	/**
	 * type 0 moves the head of the queue into history and shows it; any other value shows
	 * listAlready at index again.
	 */
	private void showMessage(int type) {
		try {
			if (type == 0) {
				send_date = treeMapList.get(0).get("send_date");
				title = treeMapList.get(0).get("title");
				content = treeMapList.get(0).get("content");
				listAlready.add(treeMapList.get(0));
				// index points at the new entry because next raises it to the new last history
				// slot before calling here, and on first show both are 0.
				setIsRead(listAlready.get(index).get("message_id"));
				treeMapList.remove(treeMapList.get(0));// 消息首次展示 需将这条消息移除 以避免下一条消息展示重复
			} else {
				send_date = listAlready.get(index).get("send_date");
				title = listAlready.get(index).get("title");
				content = listAlready.get(index).get("content");
				setIsRead(listAlready.get(index).get("message_id"));
			}
			messageTime.setText(getContext().getString(R.string.send_time) + " : " + send_date);
			messageTitle.setText(title);
			messageContent.setText(content);
			int size = treeMapList.size();// 未读消息数量
			MyResManager.getInstance().unReadSize = size;
			messageUnread.setText(getContext().getString(R.string.unread_messages) + " : " + size + getContext().getString(R.string.strip));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Flags every stored notice whose id, as a string, equals message_id and writes it back; with
	 * no match nothing changes.
	 */
	private void setIsRead(String message_id) {
		localNotifies = CashierFunc.newInstance().getAllLocalNotify();
		LogUtil.D("message_id : " + message_id);
		for (LocalNotify localNotify : localNotifies) {
			LogUtil.D("notify.getMessage_id() : " + localNotify.getMessage_id());
			if (message_id.equals(localNotify.getMessage_id() + "")) {
				localNotify.setIs_read(1);
				CashierFunc.newInstance().setNotifyIsRead(localNotify);// 已读设置为 1
			}
		}
	}

	private void next() {
		try {
			LogUtil.D("index : " + index + ", count : " + count);
			// At the newest pulled message, another is pulled only if some remain. Example: three
			// messages leave 1 in history and 2 queued after onCreate; next takes count to 1, then
			// 2, and the third press finds 2 equal to 0+3-1 and shows the last-message toast.
			if (index == count) {
				if (count == (treeMapList.size() + listAlready.size() - 1)) {
					AppHandler.showUIToast(getContext().getString(R.string.last_message));
					return;
				}
				count += 1;
				index += 1;
				showMessage(0);
			} else if (index < count) {
				index += 1;
				showMessage(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void previous() {
		try {
			if (index == 0) {
				AppHandler.showUIToast(getContext().getString(R.string.first_message));
			} else if (index > 0) {
				// Going back only shows history again; count stays, so next walks forward to it
				// before pulling new messages.
				index -= 1;
				showMessage(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
