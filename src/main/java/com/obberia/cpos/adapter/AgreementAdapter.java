/*
 * Renders agreements from a JSONArray whose items carry title and content strings. Each row shows
 * the title in book-title brackets. When tapped, it opens WebViewActivity with content under the
 * key meurl and the title under title, unless FlavorUtil.isIntercept() returns true. The Context
 * for starting the activity is captured from the parent in onCreateViewHolder.
 */
package com.obberia.cpos.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.WebViewActivity;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.FlavorUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgreementAdapter extends RecyclerView.Adapter {
    private JSONArray array;
    /**
     * Set in each onCreateViewHolder and read by the click handlers, so it is filled before any
     * row can be tapped.
     */
    private Context context;
    public AgreementAdapter(JSONArray array) {
        this.array = array;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.adapter_agreement_item, parent, false);
        return new CommodityHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommodityHolder commodityHolder = (CommodityHolder) holder;
        try {
            // getString throws JSONException when a key is missing; the error is then logged and
            // the row keeps whatever text and listener its recycled holder had before.
            JSONObject jsonObject = array.getJSONObject(position);
            String title = jsonObject.getString("title");
            final String content = jsonObject.getString("content");
            commodityHolder.tvAgre.setText("《"+title+"》");
            commodityHolder.tvAgre.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(FlavorUtil.isIntercept()){//屏蔽注册协议
                        return;
                    }
                    Intent intent=new Intent(context, WebViewActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("meurl",content);
                    bundle.putString("title",title);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        } catch (JSONException e) {
            LogUtil.w("json error",e);
        }
    }

    @Override
    public int getItemCount() {
        // A null array gives an empty list.
        return array == null ? 0 : array.length();
    }

    public class CommodityHolder extends RecyclerView.ViewHolder {
        public TextView tvAgre;
        public CommodityHolder(View itemView) {
            super(itemView);
            tvAgre = (TextView)itemView.findViewById(R.id.textView_register_agreement);
        }
    }
}
