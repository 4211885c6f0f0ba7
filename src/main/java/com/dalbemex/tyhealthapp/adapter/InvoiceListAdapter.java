/*
 * Shows a list of invoice headers in a RecyclerView, one row per InvoiceListModel, and passes taps
 * on a row, its edit icon or its delete icon to a single OnItemClickListener as the row's
 * position. Rows appear only after refresh is given a non-empty list, because getItemCount reads
 * the list that refresh stores and returns zero while it is null.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.model.shop.InvoiceListModel;
import com.dalbemex.tyhealthapp.R;

import java.util.List;

public class InvoiceListAdapter extends RecyclerView.Adapter<InvoiceListAdapter.ViewHolder> {

	private Context context;
	private List<InvoiceListModel> invoiceListModels;
	private OnItemClickListener onItemClickListener;

	public InvoiceListAdapter(Context context, List<InvoiceListModel> invoiceListModels) {
		this.context = context;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemVIew = LayoutInflater.from(context).inflate(R.layout.item_invoice_list, parent, false);
		ViewHolder holder = new ViewHolder(itemVIew);
		return holder;
	}

	/**
	 * A null or empty list keeps whatever list was stored before and only triggers a redraw. A
	 * non-empty list replaces the stored one by reference, so later changes to it show up on the
	 * next redraw.
	 */
	public void refresh(List<InvoiceListModel> invoiceListModels) {
		if (invoiceListModels != null && invoiceListModels.size() > 0) {
			this.invoiceListModels = invoiceListModels;
			this.notifyDataSetChanged();
		} else {
			this.notifyDataSetChanged();
		}
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		if (invoiceListModels != null) {
			InvoiceListModel invoiceListModel = invoiceListModels.get(position);

			// The type is compared ignoring case, and any other value, including null, takes the
			// company branch. Both branches set the tag text, the name and the background, so a
			// recycled row never keeps the previous row's look.
			if ("INVOICE_T_PERSON".equalsIgnoreCase(invoiceListModel.getInvoiceType())) {
				holder.tag.setText("个人");
				holder.name.setText(invoiceListModel.getReceiverName());
				holder.tag.setBackground(context.getResources().getDrawable(R.drawable.shape_l_u_r_d_blue));
			} else {
				holder.tag.setText("企业");
				holder.name.setText(invoiceListModel.getCompanyName());
				holder.tag.setBackground(context.getResources().getDrawable(R.drawable.shape_l_u_r_d_yellow));
			}

			// The position captured here is the one bound at this moment; refresh redraws every
			// row, so the listeners are rebuilt with current positions after each change.
			holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						onItemClickListener.onItemDelete(position);
					}
				}
			});
			holder.edtIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						onItemClickListener.onItemEdit(position);
					}
				}
			});

			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(position);
					}
				}
			});

		}
	}

	@Override
	public int getItemCount() {
		// Null and empty lists both yield zero rows.
		return invoiceListModels != null && invoiceListModels.size() > 0 ? invoiceListModels.size() : 0;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * Each callback receives only the adapter position, so the receiver has to map it back to the
	 * list it passed to refresh.
	 */
	public interface OnItemClickListener {

		void onItemClick(int position);

		void onItemEdit(int position);

		void onItemDelete(int position);
	}

	class ViewHolder extends RecyclerView.ViewHolder {

		TextView tag;
		TextView name;
		ImageView deleteIcon;
		ImageView edtIcon;

		public ViewHolder(View itemView) {
			super(itemView);
			tag = (TextView) itemView.findViewById(R.id.tag);
			name = (TextView) itemView.findViewById(R.id.name);
			deleteIcon = (ImageView) itemView.findViewById(R.id.deleteIcon);
			edtIcon = (ImageView) itemView.findViewById(R.id.edtIcon);
		}
	}
}
