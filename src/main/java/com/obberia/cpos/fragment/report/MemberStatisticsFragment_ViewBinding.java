/*
 * Connects a MemberStatisticsFragment to the views of its inflated layout. The constructor looks
 * up each required view by ID and stores it in a fragment field. For the three buttons and the
 * eight sortable column headers, it also installs a click listener that forwards to the matching
 * fragment method. The binding keeps the target and every clickable view so that unbind can later
 * detach them. Construct it once the layout exists and call unbind at most once, because a second
 * call throws. Both steps chain to the base date report binding, which handles the fields declared
 * by the base class.
 */
package com.obberia.cpos.fragment.report;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;
import com.obberia.cpos.view.CustomSortView;

public class MemberStatisticsFragment_ViewBinding extends com.obberia.cpos.fragment.report.BaseDateReport_ViewBinding {
    /**
     * Null after unbind; the double-unbind check reads this field.
     */
    private MemberStatisticsFragment target;

    /**
     * Each viewX field holds a view that got a click listener and is kept only so unbind can
     * remove that listener without searching the layout again.
     */
    private View viewSearch;

    private View viewCorrect;

    private View viewReprint;

    private View viewRank;

    private View viewName;

    private View viewPhone;

    private View viewCard;

    private View viewType;

    private View viewAmount;

    private View viewTime;

    private View viewOperator;

    /**
     * source is the root view to search. Every lookup below is required, so a missing ID or a view
     * of the wrong class stops construction with an exception whose message uses the quoted
     * description string.
     */
    public MemberStatisticsFragment_ViewBinding(final MemberStatisticsFragment target, View source) {
        // The base binding runs first, so the fields inherited from the base report are set before
        // this class's own fields.
        super(target, source);

        this.target = target;

        // Views with no click handler are found and cast in one call; the quoted string only
        // appears in an error message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_member_statistics, "field 'recyclerView'", RecyclerView.class);
        target.numsView = Utils.findRequiredViewAsType(source, R.id.textView_member_statistics_message, "field 'numsView'", TextView.class);
        // One local is reused for each clickable view: it is found once, cast into the typed
        // field, kept in its viewX field and then given a listener.
        View view;
        view = Utils.findRequiredView(source, R.id.search_mem_statistic, "field 'searchBtn' and method 'clickSearch'");
        target.searchBtn = Utils.castView(view, R.id.search_mem_statistic, "field 'searchBtn'", Button.class);
        viewSearch = view;
        // DebouncingOnClickListener ignores further clicks on any debouncing listener until a
        // posted task re-enables them, so a fast double tap runs clickSearch only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickSearch();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_member_statistics_correct, "field 'correctBtn' and method 'clickCorrect'");
        target.correctBtn = Utils.castView(view, R.id.btn_member_statistics_correct, "field 'correctBtn'", Button.class);
        viewCorrect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCorrect();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_member_statistics_reprint, "field 'reprintBtn' and method 'rePrint'");
        target.reprintBtn = Utils.castView(view, R.id.btn_member_statistics_reprint, "field 'reprintBtn'", Button.class);
        viewReprint = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.rePrint();
            }
        });
        // The search input is bound without any listener.
        target.inputView = Utils.findRequiredViewAsType(source, R.id.editText_member_search, "field 'inputView'", EditText.class);
        // The eight column headers that follow are CustomSortView instances, each wired to its own
        // sort handler. Handler names such as rankOnlick and amontOnclick must match the
        // fragment's methods exactly, or the calls below do not compile.
        view = Utils.findRequiredView(source, R.id.textView_member_statistics_ranking, "field 'customSortViewRank' and method 'rankOnlick'");
        target.customSortViewRank = Utils.castView(view, R.id.textView_member_statistics_ranking, "field 'customSortViewRank'", CustomSortView.class);
        viewRank = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.rankOnlick();
            }
        });
        view = Utils.findRequiredView(source, R.id.textView_member_statistics_name, "field 'customSortViewName' and method 'nameOnclick'");
        target.customSortViewName = Utils.castView(view, R.id.textView_member_statistics_name, "field 'customSortViewName'", CustomSortView.class);
        viewName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.nameOnclick();
            }
        });
        view = Utils.findRequiredView(source, R.id.textView_member_phone, "field 'customSortViewPhone' and method 'phoneOnclick'");
        target.customSortViewPhone = Utils.castView(view, R.id.textView_member_phone, "field 'customSortViewPhone'", CustomSortView.class);
        viewPhone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.phoneOnclick();
            }
        });
        view = Utils.findRequiredView(source, R.id.textView_member_card, "field 'customSortViewCard' and method 'cardOnclick'");
        target.customSortViewCard = Utils.castView(view, R.id.textView_member_card, "field 'customSortViewCard'", CustomSortView.class);
        viewCard = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cardOnclick();
            }
        });
        view = Utils.findRequiredView(source, R.id.textView_member_statistics_type, "field 'customSortViewType' and method 'typeOnclick'");
        target.customSortViewType = Utils.castView(view, R.id.textView_member_statistics_type, "field 'customSortViewType'", CustomSortView.class);
        viewType = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.typeOnclick();
            }
        });
        view = Utils.findRequiredView(source, R.id.textView_member_statistics_sale_amount, "field 'customSortViewAmount' and method 'amontOnclick'");
        target.customSortViewAmount = Utils.castView(view, R.id.textView_member_statistics_sale_amount, "field 'customSortViewAmount'", CustomSortView.class);
        viewAmount = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.amontOnclick();
            }
        });
        view = Utils.findRequiredView(source, R.id.textView_member_statistics_time, "field 'customSortViewTime' and method 'timeOnclick'");
        target.customSortViewTime = Utils.castView(view, R.id.textView_member_statistics_time, "field 'customSortViewTime'", CustomSortView.class);
        viewTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.timeOnclick();
            }
        });
        view = Utils.findRequiredView(source, R.id.textView_member_statistics_operator, "field 'customSortViewOperator' and method 'operaOnclick'");
        target.customSortViewOperator = Utils.castView(view, R.id.textView_member_statistics_operator, "field 'customSortViewOperator'", CustomSortView.class);
        viewOperator = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.operaOnclick();
            }
        });
    }

    /**
     * Releases references in three steps: first the fragment fields, then the listeners on the
     * kept views, then the base class bindings.
     */
    @Override
    public void unbind() {
        MemberStatisticsFragment target = this.target;
        // target doubles as the bound flag, so a second unbind finds it null and throws instead of
        // running the null-outs twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields stops the fragment from holding on to the old view hierarchy.
        target.recyclerView = null;
        target.numsView = null;
        target.searchBtn = null;
        target.correctBtn = null;
        target.reprintBtn = null;
        target.inputView = null;
        target.customSortViewRank = null;
        target.customSortViewName = null;
        target.customSortViewPhone = null;
        target.customSortViewCard = null;
        target.customSortViewType = null;
        target.customSortViewAmount = null;
        target.customSortViewTime = null;
        target.customSortViewOperator = null;

        // Each anonymous listener captures the final target, so removing it also breaks the link
        // from the view back to the fragment.
        viewSearch.setOnClickListener(null);
        viewSearch = null;
        viewCorrect.setOnClickListener(null);
        viewCorrect = null;
        viewReprint.setOnClickListener(null);
        viewReprint = null;
        viewRank.setOnClickListener(null);
        viewRank = null;
        viewName.setOnClickListener(null);
        viewName = null;
        viewPhone.setOnClickListener(null);
        viewPhone = null;
        viewCard.setOnClickListener(null);
        viewCard = null;
        viewType.setOnClickListener(null);
        viewType = null;
        viewAmount.setOnClickListener(null);
        viewAmount = null;
        viewTime.setOnClickListener(null);
        viewTime = null;
        viewOperator.setOnClickListener(null);
        viewOperator = null;

        // Runs last so the base binding clears its own fields after this subclass has finished.
        super.unbind();
    }
}
