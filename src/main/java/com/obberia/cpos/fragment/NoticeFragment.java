/*
 * Shows the stored local notifications: the top grid holds a single category label, the second
 * grid lists every notification title with a read or unread tag, and the three text views show the
 * details of the clicked item. setUpData loads all notifications through CashierFunc, sorts them
 * newest first by their time strings, and then builds the title list in that same order, so a
 * click position indexes both lists. Clicking an unread item marks it read in memory, retags its
 * title, saves the change, and recounts the global unread total.
 */
package com.obberia.cpos.fragment;

import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;

import com.obberia.cpos.R;
import com.obberia.cpos.adapter.NotifyListAdapter;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.LocalNotify;
import com.obberia.global.MyResManager;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NoticeFragment extends BaseFragment {

    @BindView(R.id.big_cate_gridView)
    GridView bigCateGridView;
    @BindView(R.id.small_cate_gridView)
    GridView smallCateGridView;
    @BindView(R.id.notice_time)
    TextView noticeTime;
    @BindView(R.id.notice_type)
    TextView noticeType;
    @BindView(R.id.notice_content)
    TextView noticeContent;

    /**
     * Replaced in setUpData; its order must stay equal to functionTextSmall, because the click
     * handler uses one position for both lists.
     */
    private List<LocalNotify> localNotifiesAll = new ArrayList<>();

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_notice;
    }

    @Override
    protected void setUpView() {
    }

    @Override
    protected void setUpData() {
        List<String> functionText = new ArrayList<>();
        functionText.add(getString(R.string.message_notification));
        NotifyListAdapter mainFunctionAdapter = new NotifyListAdapter(functionText, getActivity(),
                0);
        bigCateGridView.setAdapter(mainFunctionAdapter);

        localNotifiesAll = CashierFunc.newInstance().getAllLocalNotify();
        // parse with a ParsePosition returns null rather than throwing when the text does not fit
        // this pattern, so every stored time must follow it for the comparison below to work.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Sort notifications by time, newest first
        for (int i = 0; i < localNotifiesAll.size() - 1; i++) {
            for (int j = i + 1; j < localNotifiesAll.size(); j++) {
                // A new ParsePosition is needed for each parse because parsing advances its index
                // past the consumed text.
                ParsePosition pos = new ParsePosition(0);
                ParsePosition pos2 = new ParsePosition(0);
                Date date = simpleDateFormat.parse(localNotifiesAll.get(i).getTime(), pos);
                Date date2 = simpleDateFormat.parse(localNotifiesAll.get(j).getTime(), pos2);
                if (date.before(date2)) {
                    LocalNotify notify1 = localNotifiesAll.get(i);
                    localNotifiesAll.set(i, localNotifiesAll.get(j));
                    localNotifiesAll.set(j, notify1);
                }
            }
        }

        final List<String> functionTextSmall = new ArrayList<>();
        for (int i = 0; i < localNotifiesAll.size(); i++) {
            // An is_read of 0 counts as unread; any other value gets the read tag.
            if (localNotifiesAll.get(i).getIs_read() == 0) {
                //未读
                functionTextSmall.add("[" + getString(R.string.unread) + "]" + localNotifiesAll.get(i).getTitle());
            } else {
                functionTextSmall.add("[已读]" + localNotifiesAll.get(i).getTitle());
            }
        }
        final NotifyListAdapter mainFunctionAdapterSmall = new NotifyListAdapter(functionTextSmall,
                getActivity(), 0);

        smallCateGridView.setAdapter(mainFunctionAdapterSmall);
        smallCateGridView.setOnItemClickListener((parent, view, position, id) -> {
            // Guards against a position outside the notification list.
            if (position < localNotifiesAll.size()) {
                mainFunctionAdapterSmall.setNowSelectedIndex(position);
                noticeTime.setText(localNotifiesAll.get(position).getTime());
                noticeContent.setText(localNotifiesAll.get(position).getContent());
                noticeType.setText(getString(R.string.notification_type)
                        + ":" + getString(R.string.sync));
                // Only the first click on an unread item changes state; later clicks just
                // redisplay the details.
                if (localNotifiesAll.get(position).getIs_read() == 0) {
                    localNotifiesAll.get(position).setIs_read(1);
                    // Overwrites the title in place so notifyDataSetChanged shows the new tag
                    // without rebuilding the adapter.
                    functionTextSmall.set(position, "[" + getString(R.string.read) + "]"
                            + localNotifiesAll.get(position).getTitle());
                    mainFunctionAdapterSmall.notifyDataSetChanged();

                    // The database write comes before the recount, so the global unread size
                    // reflects this item as read.
                    new CashierFunc(getActivity()).setNotifyIsRead(localNotifiesAll.get(position));
                    MyResManager.getInstance().unReadSize = CashierFunc.newInstance().getUnreadNotify();
                }
            }
        });
    }
}
