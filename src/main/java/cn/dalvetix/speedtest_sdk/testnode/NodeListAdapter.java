/*
 * Turns server entries into list rows showing sponsor, an address line and a distance, and passes
 * row taps to an OnNodeClickListener. LoadMoreAdapter supplies items, the inflater and the
 * load-more handling; this class adds the holder creation and the binding. The address line is
 * built from city, operator or country, depending on the country code and the sponsor text.
 */
package cn.dalvetix.speedtest_sdk.testnode;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrevia.speedtest_api.http.bean.ServerListsBean;

import app.speedtest.core.log.Logger;
import app.ui.adapter.LoadMoreAdapter;
import cn.dalvetix.speedtest_sdk.SdkResources;

import java.text.DecimalFormat;
import java.util.List;

public class NodeListAdapter extends LoadMoreAdapter<ServerListsBean> {
    public interface OnNodeClickListener {
        void onNodeClick(ServerListsBean serverListsBean, View v);
    }

    public OnNodeClickListener clickListener;
    public NodeListAdapter(Context context, List<ServerListsBean> dataSet) {
        super(context, dataSet);
    }


    @Override
    public void bindItemView(ItemViewHolder itemViewHolder, final int position) {
        // A failure while binding is logged, not thrown, so one bad entry does not stop the list
        // from drawing.
        try{
            ((NodeViewHolder)itemViewHolder).bind(items.get(position));
            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured at bind time; the check skips taps after
                    // the list has shrunk below it.
                    if (position >= items.size())
                        return;
                    if (clickListener != null)
                        clickListener.onNodeClick(items.get(position), v);
                }
            });
        }catch (Exception e){
            Logger.log(e);
        }

    }

    @Override
    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new NodeViewHolder(inflater.inflate(SdkResources.SdkColorIds.item_test_node, parent, false));
    }

    public void setListener(OnNodeClickListener listener) {
        clickListener = listener;
    }



    public static class NodeViewHolder extends LoadMoreAdapter.ItemViewHolder {
        public TextView sponsorTv;
        public TextView addressDetailTv;
        public TextView distanceTv;
        public DecimalFormat df = null;

        public NodeViewHolder(View view) {
            super (view);
                sponsorTv = view.findViewById(SdkResources.SdkStyleableIds.tv_sponsor);
                addressDetailTv = view.findViewById(SdkResources.SdkStyleableIds.tv_address_detail);
                distanceTv= view.findViewById(SdkResources.SdkStyleableIds.tv_distance);
            df = new DecimalFormat("#.00");

        }

        public void bind(final ServerListsBean node) {
            sponsorTv.setText(node.getSponsor());
            StringBuilder address = new StringBuilder();
            // With no country code the line is "city-operator", and the dash appears only when
            // both parts are present; a city "A" with no operator gives "A".
            if (TextUtils.isEmpty(node.getCountry_code())) {
                boolean hasCity = false;
                if (node.getCity() != null) {
                    address.append(node.getCity());
                    hasCity = true;
                }
                if (node.getOperator() != null) {
                    if (hasCity) {
                        address.append("-");
                    }
                    address.append(node.getOperator());
                }
            } else {
                // A country code without "CN" and a sponsor containing the fixed marker text give
                // "country-city". Every other case falls back to "city-operator".
                if (!node.getCountry_code().contains("CN")&&node.getSponsor().contains("云测节点")){
                    boolean hasCountry = false;
                    if (node.getCountry() != null) {
                        address.append(node.getCountry());
                        hasCountry = true;
                    }

                    if (node.getCity() != null) {
                        if (hasCountry) {
                            address.append("-");
                        }
                        address.append(node.getCity());
                    }
                }else{
                    boolean hasCity = false;
                    if (node.getCity() != null) {
                        address.append(node.getCity());
                        hasCity = true;
                    }
                    if (node.getOperator() != null) {
                        if (hasCity) {
                            address.append("-");
                        }
                        address.append(node.getOperator());
                    }
                }
            }
            addressDetailTv.setText(address.toString());
            // Distances up to 5 show as "5km"; larger ones are truncated to whole kilometres, so
            // 12.8 shows "12km".
            if(node.getDistance()<=5){
                distanceTv.setText("5km");
            }else {
                distanceTv.setText(String.valueOf((int)node.getDistance()) + "km");
            }
        }

    }
}
