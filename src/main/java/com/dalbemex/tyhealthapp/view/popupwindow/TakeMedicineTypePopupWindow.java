/*
 * Shows a two-column grid of medicine types in a popup and tracks which one is picked. initViews
 * binds the grid and buttons, and setList fills the grid and wires item clicks. Each click stores
 * the position, highlights it and forwards it to an optional outside listener. The Sure button
 * closes the popup only once something has been picked; Cancel always closes it.
 */
package com.dalbemex.tyhealthapp.view.popupwindow;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalbemex.base.model.positioner.remind.RemindType;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.TakeMedicineTypeAdapter;
import com.dalbemex.tyhealthapp.linstener.OnItemClickLinsener;
import com.dalbemex.tyhealthapp.util.HorzontalItemDecoration;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TakeMedicineTypePopupWindow extends BasePopupWindow {

    private RecyclerView mRecyclerView;
    private OnItemClickLinsener onItemClickLinsener;
    private HorzontalItemDecoration horzontalItemDecoration;
    /**
     * Replaced wholesale by setList and given to the adapter as its data.
     */
    private List<RemindType.Subcategorylist> list = new ArrayList<>();
    /**
     * Selected grid position. Each constructor sets it to -1, meaning nothing is picked, which the
     * Sure button checks.
     */
    private int pos;
    private TextView tvSure, tvCancel;

    public TakeMedicineTypePopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        // Both arguments use Resolution's rate height for 10. The decoration is built once so that
        // setList can remove and re-add the same instance.
        horzontalItemDecoration = new HorzontalItemDecoration(Resolution.getInstance().getRateHeight(10), Resolution.getInstance().getRateHeight(10));
        pos = -1;
    }

    public TakeMedicineTypePopupWindow(View contentView, int width, int height, boolean focusable, List<String> mDatas) {
        super(contentView, width, height, focusable, mDatas);
        horzontalItemDecoration = new HorzontalItemDecoration(Resolution.getInstance().getRateHeight(10), Resolution.getInstance().getRateHeight(10));
        pos = -1;

    }

    public TakeMedicineTypePopupWindow(View contentView, int width, int height, boolean focusable, List data, Object... params) {
        super(contentView, width, height, focusable, data, params);
        horzontalItemDecoration = new HorzontalItemDecoration(Resolution.getInstance().getRateHeight(10), Resolution.getInstance().getRateHeight(10));
        pos = -1;

    }

    @Override
    public void initViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_take_medicine_type);
        tvSure = (TextView) findViewById(R.id.tv_take_medicine_type_sure);
        tvCancel = (TextView) findViewById(R.id.tv_take_medicine_type_cancel);

    }

    @Override
    public void initEvents() {
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pos != -1) {
                    dismiss();
                } else {
                    // With no selection the popup stays open and a toast asks the user to choose a
                    // medicine.
                    ToastUtils.getInstance().showToast("请选择药物");
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

            }
        });
    }

    /**
     * Needs mRecyclerView, which initViews assigns, so call it after the views are bound. Each
     * call builds a fresh adapter, and removing the decoration before adding it keeps spacing from
     * stacking when the list is set again.
     */
    public void setList(List<RemindType.Subcategorylist> list) {
        this.list = list;
        final TakeMedicineTypeAdapter adapter = new TakeMedicineTypeAdapter(list, mContext);
        mRecyclerView.removeItemDecoration(horzontalItemDecoration);
        mRecyclerView.addItemDecoration(horzontalItemDecoration);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickLinsener(new OnItemClickLinsener() {
            @Override
            public void onItemClick(int position) {
                pos = position;
                adapter.setSelectPosition(pos);
                // The outside listener is optional; the selection is still recorded when none is
                // set.
                if (onItemClickLinsener != null) {
                    onItemClickLinsener.onItemClick(position);
                }
            }
        });
    }

    public void setOnItemClickLinsener(OnItemClickLinsener onItemClickLinsener) {
        this.onItemClickLinsener = onItemClickLinsener;
    }

    /**
     * Plain wrapper around dismiss.
     */
    public void disMiss() {
        dismiss();
    }
}
