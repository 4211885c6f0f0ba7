/*
 * Lists cookbook entries with a picture, a name and a collect count, and lets the user toggle a
 * favourite from each row. A click changes the row and the item at once, queues the item in
 * pendingCreate or pendingDelete, and sends the matching request with this adapter as its
 * listener. Results come back through onSuccess and onFailure, keyed by request id. Each result
 * pops the oldest queued item of that kind, and a failure reverses the item's flag and count and
 * redraws the list.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.model.healthFood.FoodBookPageQuery;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends BaseAdapter implements ResponseListener{
	private List<FoodBookPageQuery> list;
	private Context mContext;
	/**
	 * Items whose favourite request has not yet had a response, oldest first. A response is always
	 * matched to index 0, so item and response pair up only while responses arrive in the order
	 * the requests were sent.
	 */
	private final List<FoodBookPageQuery> pendingCreate = new ArrayList<FoodBookPageQuery>();
	private final List<FoodBookPageQuery> pendingDelete = new ArrayList<FoodBookPageQuery>();
	
	public MenuAdapter(Context context) {
		this.mContext = context;
		this.list = new ArrayList<FoodBookPageQuery>();
	}

	/**
	 * With isRefresh the adapter keeps the passed list object itself, so later appends go into the
	 * caller's list. Without it the page is added after the rows already shown. Either way fbList
	 * must be non-null.
	 */
	public void refresh(List<FoodBookPageQuery> fbList, boolean isRefresh) {
		if(isRefresh){
			this.list=fbList;
		}else{
			this.list.addAll(fbList);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder ;
		// Rows are recycled: a new row inflates the layout and caches its views in a ViewHolder
		// tag, and a reused row reads that tag back. Every view below is set again because a
		// reused row still shows another item's data.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hot_menu, null);
			holder.ivGreens = (ImageView)convertView.findViewById(R.id.ivGreens);
			holder.ivCollect=(ImageView)convertView.findViewById(R.id.ivCollect);
			holder.tvGreensName=(TextView)convertView.findViewById(R.id.tvGreensName);
			holder.tvCollectNum=(TextView)convertView.findViewById(R.id.tvCollectNum);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		BitmapUtil.displayImage(list.get(position).getCookBookUrl(), holder.ivGreens, 0);
		holder.tvGreensName.setText(list.get(position).getCookBookName());
		// The count is followed by the unit string; for example, 12 collect times shows as 12 plus
		// that unit.
		holder.tvCollectNum.setText(list.get(position).getCollectTimes()+mContext.getString(R.string.unit_person));
		if(list.get(position).isCollectByMyself()){
			holder.ivCollect.setImageResource(R.mipmap.health_yes_collection_icon);
		}else{
			holder.ivCollect.setImageResource(R.mipmap.health_no_collection_icon);
		}
		// A fresh listener is bound on each bind and captures this position, so a click acts on
		// whatever item sits at that index when it is clicked.
		holder.ivCollect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The change is applied before the server answers. For example, an uncollected
				// item with count 5 becomes collected with 6 at once, and onFailure brings it back
				// to 5 if the create request fails.
				if(!list.get(position).isCollectByMyself()){
					pendingCreate.add(list.get(position));
					HttpRequest.createFoodBookFav(list.get(position).getWikiId(), R.id.req_code_create_food_book_fav, MenuAdapter.this,this);
					holder.ivCollect.setImageResource(R.mipmap.health_yes_collection_icon);
					holder.tvCollectNum.setText((list.get(position).getCollectTimes()+1)+mContext.getString(R.string.unit_person));
					list.get(position).setCollectByMyself(true);
					list.get(position).setCollectTimes(list.get(position).getCollectTimes()+1);
				}else{
					pendingDelete.add(list.get(position));
					HttpRequest.deleteFoodBookFav(list.get(position).getWikiId(), R.id.req_code_delete_food_book_fav, MenuAdapter.this,this);
					holder.ivCollect.setImageResource(R.mipmap.health_no_collection_icon);
					holder.tvCollectNum.setText((list.get(position).getCollectTimes()-1)+mContext.getString(R.string.unit_person));
					list.get(position).setCollectByMyself(false);
					list.get(position).setCollectTimes(list.get(position).getCollectTimes()-1);
				}
			}
		});
		return convertView;
	}
	
	@Override
	public void onSuccess(int reqId, String resultMsg) {
		switch (reqId) {
		    case R.id.req_code_create_food_book_fav:
		    	// Success only drops the oldest pending item; the change made at click time stays
		    	// as it is.
		    	if(!pendingCreate.isEmpty()) pendingCreate.remove(0);
		    	ToastUtils.getInstance().showToast(mContext.getString(R.string.collect_success));
		    	break;
		    case R.id.req_code_delete_food_book_fav:
		    	if(!pendingDelete.isEmpty()) pendingDelete.remove(0);
		    	ToastUtils.getInstance().showToast(mContext.getString(R.string.collect_cancel));
		    	break;
		}
	}

	/**
	 * A failure restores the flag and count changed by the click.
	 */
	@Override
	public void onFailure(int reqId, String resultMsg) {
		// Request ids other than these two touch neither queue, yet the list is still redrawn so
		// the icon and count shown follow the restored values.
		if(reqId == R.id.req_code_create_food_book_fav && !pendingCreate.isEmpty()){
			FoodBookPageQuery item = pendingCreate.remove(0);
			item.setCollectByMyself(false);
			item.setCollectTimes(item.getCollectTimes()-1);
		}else if(reqId == R.id.req_code_delete_food_book_fav && !pendingDelete.isEmpty()){
			FoodBookPageQuery item = pendingDelete.remove(0);
			item.setCollectByMyself(true);
			item.setCollectTimes(item.getCollectTimes()+1);
		}
		notifyDataSetChanged();
	}
	
	class ViewHolder {
		ImageView ivGreens;
		ImageView ivCollect;
		TextView tvGreensName;
		TextView tvCollectNum;
	}
	

}
