/*
 * Connects an OsCropFragment to the views in its inflated layout. It fills the fragment's view
 * fields by id and routes each spinner's selected position to onNumClick or txonNumClick. Clicks
 * on the cancel and confirm layouts both go to onClick. The views that carry listeners are also
 * kept here, so that unbind can detach every listener and clear every field. After one unbind the
 * binding is spent, and a second call throws.
 */
package com.obberia.cpos.fragment.ai;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;
import com.obberia.cpos.view.CameraSurfaceView;
import com.obberia.cpos.view.DragPolygonView;

public class OsCropFragment_ViewBinding implements Unbinder {

    /**
     * Set in the constructor and cleared first in unbind, so a non-null target means the bindings
     * are still live.
     */
    private OsCropFragment target;

    /**
     * The binding keeps each view that has a listener, because the fragment has no field for some
     * of them, and unbind must still be able to detach them.
     */
    private View spinnerCameraView;

    private View spinnerCameraRuleView;

    private View llCancelView;

    private View llSureView;

    public OsCropFragment_ViewBinding(final OsCropFragment target, View source) {
        this.target = target;

        target.dragPolygonView = Utils.findRequiredViewAsType(source, R.id.dragPolygonView, "field 'dragPolygonView'", DragPolygonView.class);
        // The quoted description names the field and the method bound to this id, so a failed
        // lookup reports which binding broke.
        View view = Utils.findRequiredView(source, R.id.spinner_camera, "field 'spinnerCamera' and method 'onNumClick'");
        target.spinnerCamera = Utils.castView(view, R.id.spinner_camera, "field 'spinnerCamera'", Spinner.class);
        spinnerCameraView = view;
        ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // Only the selected position is passed on, not the row id. Android also reports a
            // spinner's initial selection once it is laid out, so onNumClick can run before any
            // user touch.
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                target.onNumClick(i);
            }

            // Clearing the selection does nothing, so the fragment keeps its last selected
            // position.
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        target.tvCamera = Utils.findRequiredViewAsType(source, R.id.textView_camera, "field 'tvCamera'", TextView.class);
        view = Utils.findRequiredView(source, R.id.spinner_camera_rule, "field 'spinnerCameraRule' and method 'txonNumClick'");
        target.spinnerCameraRule = Utils.castView(view, R.id.spinner_camera_rule, "field 'spinnerCameraRule'", Spinner.class);
        spinnerCameraRuleView = view;
        ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                target.txonNumClick(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        target.tvCameraRule = Utils.findRequiredViewAsType(source, R.id.textView_camera_rule, "field 'tvCameraRule'", TextView.class);
        target.cameraSurfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'cameraSurfaceView'", CameraSurfaceView.class);
        view = Utils.findRequiredView(source, R.id.ll_cancel, "method 'onClick'");
        llCancelView = view;
        // The debouncing listener ignores rapid repeat clicks, so a double tap does not run
        // onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_sure, "method 'onClick'");
        llSureView = view;
        // The confirm layout uses the same fragment method as cancel, so onClick has to tell the
        // two apart by the clicked view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        OsCropFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before any other step makes any later unbind call fail fast on the check
        // above.
        this.target = null;

        target.dragPolygonView = null;
        target.spinnerCamera = null;
        target.tvCamera = null;
        target.spinnerCameraRule = null;
        target.tvCameraRule = null;
        target.cameraSurfaceView = null;

        ((AdapterView<?>) spinnerCameraView).setOnItemSelectedListener(null);
        spinnerCameraView = null;
        ((AdapterView<?>) spinnerCameraRuleView).setOnItemSelectedListener(null);
        spinnerCameraRuleView = null;
        llCancelView.setOnClickListener(null);
        llCancelView = null;
        llSureView.setOnClickListener(null);
        llSureView = null;
    }
}
