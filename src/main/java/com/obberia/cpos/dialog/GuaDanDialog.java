/*
 * Lists the HaveChooseCashingMessage entries fetched from CashierFunc and shows details for the
 * selected one, with a text search and arrow-key navigation. Each start reloads the list through
 * CtrlTask and closes the dialog when the result is empty. position is the shared selection index.
 * The load, a search, clearing the search box, a row tap and the up/down keys all set it, mark
 * that row in itemAdapter and pass the same index to initDetails. Callers supply the actions for
 * the two buttons and read the choice through getPosition or getSelectGuadanItem.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.adapter.GuaDanItemAdapter;
import com.obberia.cpos.adapter.GuaDanItemDetailsAdapter;
import com.obberia.cpos.appinterface.SimpleTextWatcher;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

public class GuaDanDialog extends BaseDialog {


    private Button okView, cancel, queryBtn;

    private EditText editTextNum;
    private RecyclerView itemView;
    private RecyclerView itemViewDetails;
    private GuaDanItemAdapter itemAdapter;
    private GuaDanItemDetailsAdapter itemDetailsAdapter;
    private ImageView mImageViewClose;


    /**
     * The full list from the last load. The adapter may show a filtered copy, so each search runs
     * against this list.
     */
    private ArrayList<HaveChooseCashingMessage> guaDanlist;
    /**
     * Index into the list the adapter currently shows, not into guaDanlist; it goes back to 0
     * whenever that list is replaced.
     */
    private int position = 0;

    public GuaDanDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected GuaDanDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public GuaDanDialog(Context context) {
        this(context, R.style.Transparent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Makes the window behave as if it needs no input method, so the search box does not bring
        // up the soft keyboard.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        setContentView(R.layout.dialog_guadan);
        // Back and outside touches do not close the dialog; the close icon and an empty load do.
        setCancelable(false);

        okView = (Button) findViewById(R.id.btn_sure);
        cancel = (Button) findViewById(R.id.btn_cancel);
        queryBtn = (Button) findViewById(R.id.btn_query_gua_list);
        mImageViewClose = findViewById(R.id.iv_close);
        editTextNum = findViewById(R.id.editText_gua_search);


        setOkView(okView);

        mImageViewClose.setOnClickListener(v -> dismiss());

        itemView = (RecyclerView) findViewById(R.id.recyclerView_item);
        itemView.setLayoutManager(new LinearLayoutManager(getContext()));
        itemAdapter = new GuaDanItemAdapter();
        itemView.setAdapter(itemAdapter);

        // A tap makes that row current, redraws the list so the mark moves, and shows the row's
        // details.
        itemAdapter.setOnItemListener(position -> {
            this.position=position;
            itemAdapter.setChoose(position);
            itemAdapter.notifyDataSetChanged();
            initDetails(position);
        });

        itemDetailsAdapter = new GuaDanItemDetailsAdapter(getContext());
        itemViewDetails = (RecyclerView) findViewById(R.id.recyclerView_item_details);
        itemViewDetails.setLayoutManager(new LinearLayoutManager(getContext()));
        itemViewDetails.setAdapter(itemDetailsAdapter);
        itemViewDetails.addItemDecoration(new RecyclerView.ItemDecoration() {
            /**
             *
             * @param outRect  矩形四个值  左上右下
             * @param view   view
             * @param parent  parent
             * @param state   state
             */
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The dp_1 size is added above and below each detail row, so neighbouring rows sit
                // twice that far apart.
                outRect.set(0, getContext().getResources().getDimensionPixelSize(R.dimen.dp_1), 0, getContext().getResources().getDimensionPixelSize(R.dimen.dp_1));
            }
        });

        // An empty query and a list that never loaded each get their own error dialog. Otherwise
        // an entry matches when its main mark or put number contains the text: query 12 matches
        // put number A123, and an entry with both fields null never matches.
        queryBtn.setOnClickListener(view -> {
            String num = editTextNum.getText().toString();
            if (BaseUtil.isNull(num)) {
                DialogShowManager.show(getContext().getString(R.string.err_search_gua), getContext());
            } else if (guaDanlist == null || guaDanlist.isEmpty()) {
                DialogShowManager.show(getContext().getString(R.string.err_empty_gua), getContext());
            } else {
                ArrayList<HaveChooseCashingMessage> havesearchList = new ArrayList<>();
                for (HaveChooseCashingMessage item : guaDanlist) {
                    String main_mark = item.getMainMark();
                    String put_number = item.getPutNumber();
                    if ((main_mark != null && main_mark.contains(num)) || (put_number != null && put_number.contains(num))) {
                        havesearchList.add(item);
                    }
                }
                // When nothing matches, the list, selection and details stay as they were and no
                // message is shown.
                if (!havesearchList.isEmpty()) {
                    position = 0;
                    itemAdapter.setChoose(0);
                    itemAdapter.setList(havesearchList);
                    itemAdapter.notifyDataSetChanged();
                    initDetails(0);
                }
            }
        });
        // Clearing the box undoes a search: the full list comes back with the first row selected.
        editTextNum.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (BaseUtil.isNull(s.toString())) {
                    position = 0;
                    itemAdapter.setChoose(0);
                    itemAdapter.setList(guaDanlist);
                    itemAdapter.notifyDataSetChanged();
                    initDetails(0);
                }
            }
        });
    }

    /**
     * The size check skips a missing or too-short list, so an out-of-range index shows no details
     * instead of throwing.
     */
    private void initDetails(int position) {
        List<HaveChooseCashingMessage> list = itemAdapter.getList();
        if (list != null && list.size() > position) {
            HaveChooseCashingMessage guaDanItem = list.get(position);
            itemDetailsAdapter.addData(guaDanItem);
        }

    }

    public List<HaveChooseCashingMessage> getGuaDanInfos(){
        return itemAdapter.getList();
    }

    public void setOkViewListener(View.OnClickListener onClickListener) {
        okView.setOnClickListener(onClickListener);
    }

    public void setZuoFeiViewListener(View.OnClickListener onClickListener){
        cancel.setOnClickListener(onClickListener);
    }

    public int getGuadanItemCount(){
        return itemAdapter.getItemCount();
    }

    /**
     * Reruns onStart, which fetches the list again and selects the first row, or dismisses when
     * nothing comes back.
     */
    public void refreshData(){
        onStart();
    }

    public int getPosition(){
        return position;
    }

    /**
     * Reads from the list currently shown, so after a search the index refers to the filtered
     * list. That list must hold an entry at position, or get throws.
     */
    public HaveChooseCashingMessage getSelectGuadanItem(){
        return getGuaDanInfos().get(position);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // An empty result is turned into an error, so onFailOrCancel closes the dialog instead of
        // showing an empty list.
        new CtrlTask<>(() -> {
            ArrayList<HaveChooseCashingMessage> haveChooseCashingMessage = CashierFunc.newInstance().getHaveChooseCashingMessage();
            if(haveChooseCashingMessage.size()==0){
                return CtrlResult.createErrorResult("no data");
            }else{
                return CtrlResult.createSuccessResult(haveChooseCashingMessage);
            }
        }, new CtrlTask.ICtrlResp<ArrayList<HaveChooseCashingMessage>>() {
            @Override
            public void onSuccess(CtrlResult<ArrayList<HaveChooseCashingMessage>> result) {
                ArrayList<HaveChooseCashingMessage> list = result.getData();
                LogUtil.D("挂单列表 : " + list.size());
                // Kept as the unfiltered source for searches and for restoring the list when the
                // box is cleared.
                guaDanlist = list;
                position = 0;
                itemAdapter.setChoose(0);
                itemAdapter.setList(list);
                itemAdapter.notifyDataSetChanged();
                initDetails(0);
            }

            @Override
            public void onFailOrCancel(CtrlResult<ArrayList<HaveChooseCashingMessage>> result) {
                dismiss();
            }
        }).exec();

    }

    /**
     * Only the up and down arrow keys are taken over. Both their press and release are consumed,
     * so they move the selection instead of focus; all other keys pass through.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            switch (action) {
                case KeyEvent.ACTION_DOWN:
                    if (itemAdapter != null && itemAdapter.getList() != null) {
                        int size = itemAdapter.getList().size();
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            // position stays between 0 and size - 1: with 3 rows, down at 2 and up
                            // at 0 change nothing. A held key repeats ACTION_DOWN, so the
                            // selection keeps stepping.
                            if (position < size - 1) {
                                ++position;
                            }
                        } else {
                            if (position > 0) {
                                --position;
                            }
                        }
                        itemAdapter.setChoose(position);
                        itemAdapter.notifyDataSetChanged();
                        // Scrolls the list so the newly selected row is on screen.
                        itemView.scrollToPosition(position);
                        initDetails(position);
                    }
                    break;
                case KeyEvent.ACTION_UP:
                    return true;
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
