/*
 * Shows a flow of tappable cells, one per Medicine. A tap posts an EventTypeDrug carrying that
 * medicine and then notifies the optional callback. A long press asks for confirmation, then
 * removes the cell and deletes the matching CommonlyUseDrug row by id. Cells get sequential view
 * ids starting at 0, which is what deleteCellById looks up. The constructors run init, which must
 * finish before setData because setData fills the container that init finds.
 */
package com.alnedex.pd.drug.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.DialogExt;
import com.alnedex.common.widget.FlowLayout;
import com.alnedex.pd.R;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.db.entity.CommonlyUseDrugDao;
import com.alnedex.pd.db.entity.Medicine;
import com.alnedex.pd.drug.event.EventTypeDrug;

import de.greenrobot.event.EventBus;

import java.util.List;

@SuppressLint("InflateParams")
public class CommonlyUseDrugView extends LinearLayout implements OnClickListener, OnLongClickListener{

    public void setCallBack(ICommonlyUseDrugCallBack callBack){
        mCallBack = callBack;
    }

    FlowLayout mContainerLayout;
    PDApplication mApplication;
    /**
     * May stay null, since onClick checks for null before calling it.
     */
    public ICommonlyUseDrugCallBack mCallBack;

    public interface ICommonlyUseDrugCallBack{
        public void onCellTextViewClick(View view);

        public void onCellTextViewLongClick(View view);
    }

    public CommonlyUseDrugView(Context context) {
        super(context);
        init();
    }

    public CommonlyUseDrugView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    void init(){
        // The application context must be a PDApplication. It supplies the DAO session used when a
        // cell is deleted.
        mApplication    = (PDApplication) getContext().getApplicationContext();
        CommonUtility.UIUtility.inflate(R.layout.view_commonly_use_drug, this);
        mContainerLayout    = (FlowLayout) findViewById(R.id.container_flow_layout);
    }

    /**
     * Cells are appended and existing cells are kept. A second call adds more cells, with ids
     * starting again from 0.
     */
    public void setData(List<Medicine> mList){
        // A null or empty list leaves the container unchanged.
        if (null == mList || mList.isEmpty())
            return;
        int cellId  = 0;
        for (Medicine drug : mList){
            ViewGroup cellView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.view_commonly_use_drug_cell_view, null);
            // The cell layout's first child must be the TextView that holds the label.
            TextView cellTextView   = (TextView) cellView.getChildAt(0);
            // Medicine id 999 is compared through its string form. That passed-in object has its
            // name replaced by a fixed label and its unit cleared, so the dose part shows no unit.
            if ("999".equals(String.valueOf(drug.getId()))){
                drug.setName("其它");
                drug.setUnit("");
            }
            String shortStrength = "";
            // The strength and dose parts each get a two-space prefix only when present, so a
            // missing part adds no extra spacing to the label.
            if (!CommonUtility.Utility.isNull(drug.getShortStrength())){
                shortStrength  = "  " + drug.getShortStrength();
            }
            String dose = "";
            if (!CommonUtility.Utility.isNull(drug.getDrugDose())){
                dose = "  " + drug.getDrugDose() + drug.getUnit();
            }
            cellTextView.setText(CommonUtility.formatString(drug.getName(), shortStrength, dose));
            // The sequential id lets deleteCellById(n) find the n-th added cell. For example, the
            // third medicine gets id 2.
            cellView.setId(cellId);
            // The medicine is stored under tag_obj so the click and long-click handlers can read
            // it back from the view.
            cellView.setTag(R.id.tag_obj,drug);
            cellView.setOnClickListener(this);
            cellView.setOnLongClickListener(this);
            mContainerLayout.addView(cellView);
            cellId++;
        }
    }

    // Remove the cell view with the given id
    public void deleteCellById(int id){
        View cellView    = mContainerLayout.findViewById(id);
        if (null != cellView)
            mContainerLayout.removeView(cellView);
    }

    @Override
    public boolean onLongClick(final View view) {
        // Nothing is deleted until the dialog's confirm listener runs. Returning true consumes the
        // long press, so no normal click follows.
        final DialogExt dialog = CommonUtility.DialogUtility.confirm(getContext(), "确定要删除吗?");
        dialog.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final Medicine drug  = (Medicine) view.getTag(R.id.tag_obj);
                // The cell leaves the layout first. The database row with the same id is then
                // deleted with raw SQL on the DAO's database.
                mContainerLayout.removeView(view);
                //数据库删除
                CommonlyUseDrugDao dao   = mApplication.getDaoSession().getCommonlyUseDrugDao();
                SQLiteDatabase db = dao.getDatabase();
                StringBuffer whereSql = new StringBuffer();
                whereSql.append(" where ").append("id").append(" = ").append(drug.getId());
                db.execSQL("delete from CommonlyUseDrug" + whereSql.toString());
                dialog.dismiss();
            }
        });
        return true;
    }

    @Override
    public void onClick(View view) {
        // A cell with no Medicine tag posts no event but still reaches the callback.
        Object obj = view.getTag(R.id.tag_obj);
        if (null != obj && obj instanceof Medicine){
            Medicine drug = (Medicine) obj;
            EventTypeDrug event = new EventTypeDrug();
            event.setObject(drug);
            EventBus.getDefault().post(event);
        }
        if (null != mCallBack)
            mCallBack.onCellTextViewClick(view);
    }
}
