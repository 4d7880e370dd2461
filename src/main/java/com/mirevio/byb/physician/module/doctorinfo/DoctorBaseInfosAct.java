/*
 * Shows the doctor's profile screen and sends edits of the avatar, name, role and title to the
 * server. The doctor is read from cached JSON in shared preferences under "doctorJson_" plus the
 * stored "id", or fetched from the network and cached, and then initData fills the rows. An avatar
 * goes through capture or pick, then crop, then a JPEG file whose path is put in accountMap. Field
 * edits come back from chooser screens through setMapValue and updateView, which set the pending
 * fields and fill accountMap. Handler message 1 runs updateInfo, and on success message 2 or 3
 * updates the row and rewrites the cached JSON, so each new edit overwrites the shared pending
 * state of the previous one.
 */
package com.mirevio.byb.physician.module.doctorinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.dw.qlib.network.JParserGeneral;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.model.ErrorMessage;
import com.mirevio.byb.physician.model.user.Doctor;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.util.Constants;
import com.mirevio.byb.physician.util.FileUtil;
import com.mirevio.byb.physician.util.ImageUtil;
import com.mirevio.byb.physician.util.SwitchActivity;
import com.mirevio.byb.physician.util.UIUtil;
import com.mirevio.byb.physician.view.CommonDialog;
import com.mirevio.byb.physician.view.DialogWithEditText;
import com.mirevio.byb.physician.view.SpecialLinearLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Rows act as click targets through onLLClick, and chooser results come back through
 * onActivityResult keyed by the REQ_CHOOSE constants and the image request codes.
 */
public class DoctorBaseInfosAct extends BaseAct_inclTop
                                implements SpecialLinearLayout.OnLinearLayoutClick, View.OnClickListener {

    private SpecialLinearLayout ll_docotorHeader;
    private SpecialLinearLayout ll_doctorID;
    private SpecialLinearLayout ll_doctorName;
    private SpecialLinearLayout ll_myWhat;
    private SpecialLinearLayout ll_doctorTitle;
    private SpecialLinearLayout ll_doctorDepartment;
    private SpecialLinearLayout ll_doctorSelfIntroduce;
    private SpecialLinearLayout ll_doctorFinancialInfo;
    private SpecialLinearLayout ll_doctorWelcomeInfo;
    private ImageLoader mLoader;
    private Doctor doctor;
    
    /**
     * Holds the parameters for the next updateInfo call. It is cleared and refilled before each
     * message 1, and message 2 reads the avatar path back from it.
     */
    private Map<String, Object> accountMap;
    
    private MyHandler mHandler;
    /**
     * Used only as the map key for the avatar path. The file on disk is named by trueFileName.
     */
    private String fileName = "avatar.png";
    private Bitmap photo;
    private String filePath;
    /**
     * A random UUID plus ".png", set when the header row is clicked. The capture and crop results
     * use it to locate the image file through FileUtil.getFilePath.
     */
    private String trueFileName;
    private File imgFile;
    /**
     * The row, value and key of the field being submitted. updateView sets them, and handler case
     * 3 reads them once the server confirms the change.
     */
    private SpecialLinearLayout pendingRow = null;
    private String pendingValue = null;
    private String pendingTag = "";
    /**
     * The handler message to send when updateInfo succeeds: 2 for an avatar, 3 for a text field.
     */
    private int updateState = 0;

    /**
     * Indexed by the role number minus one, so role "1" maps to the first entry.
     */
    private String[] roleNames = { "医生", "临床营养师", "公共营养师", "心理咨询师",
            "运动咨询师", "教育师", "护士" };

    /**
     * Holds the most recently created instance. It is set in onCreate and cleared when that
     * instance is destroyed.
     */
    public static DoctorBaseInfosAct _doctorBaseInfosAct;
    
    /**
     * Returns null once the instance that set it has been destroyed.
     */
    public static DoctorBaseInfosAct getInstanst(){
        return _doctorBaseInfosAct ;
    }

    @Override
    protected void onDestroy() {
        // Clears the field only when it still points at this instance, so destroying an older
        // instance cannot wipe out a newer one that onCreate registered.
        if (_doctorBaseInfosAct == this) {
            _doctorBaseInfosAct = null;
        }
        super.onDestroy();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_doctor_base_infos);
        _doctorBaseInfosAct = this ;
        mLoader = ImageLoader.getInstance();
        mHandler = new MyHandler(this);
        accountMap = new HashMap<String, Object>();
        
        if (initNavbar()) {
            setTitle("基本资料");
        }
        // Rows must be bound before receiveExtra, because initData may run synchronously and write
        // into them.
        initView();
        receiveExtra();
    }
    
    private void initView() {
        ll_docotorHeader = (SpecialLinearLayout)findViewById(R.id.ll_doctorHead);
        ll_doctorID = (SpecialLinearLayout)findViewById(R.id.ll_doctorID);
        ll_doctorName = (SpecialLinearLayout)findViewById(R.id.ll_doctorName);
        ll_myWhat = (SpecialLinearLayout)findViewById(R.id.ll_myWhat);
        ll_doctorTitle = (SpecialLinearLayout)findViewById(R.id.ll_doctorTitle);
        ll_doctorDepartment = (SpecialLinearLayout)findViewById(R.id.ll_doctorDepartment);
        ll_doctorSelfIntroduce = (SpecialLinearLayout)findViewById(R.id.ll_doctorSelfIntroduce);
        ll_doctorFinancialInfo = (SpecialLinearLayout)findViewById(R.id.ll_doctorFinancialInfo);
        ll_doctorWelcomeInfo = (SpecialLinearLayout)findViewById(R.id.ll_doctorWelcomeInfo);
        
        ll_docotorHeader.setOnLinearLayoutClick(this);
        ll_doctorID.setOnLinearLayoutClick(this);
        ll_doctorName.setOnLinearLayoutClick(this);
        ll_myWhat.setOnLinearLayoutClick(this);
        ll_doctorTitle.setOnLinearLayoutClick(this);
        ll_doctorDepartment.setOnLinearLayoutClick(this);
        ll_doctorSelfIntroduce.setOnLinearLayoutClick(this);
        ll_doctorFinancialInfo.setOnLinearLayoutClick(this);
        ll_doctorWelcomeInfo.setOnLinearLayoutClick(this);
    }
    
    private void receiveExtra() {
        String user_id = mSharePreferences.getSharedValue("id", "");
        if (!TextUtils.isEmpty(user_id)) {
            // The cache key includes the user id, so each account keeps its own profile JSON.
            // getDoctorInfo saves under the same key.
            String doctorJson = mSharePreferences.getSharedValue("doctorJson_"+user_id, null);
            if (!TextUtils.isEmpty(doctorJson)) {
                doctor = JParserGeneral.gson.fromJson(doctorJson,Doctor.class);
                initData();
            } else {
                getDoctorInfo();
            }
        } else {
            UIUtil.showToast(this, "医生ID丢失");
        }
    }
    
    /**
     * 初始化界面数据
     */
    private void initData() {
        ll_docotorHeader.SetImageUrl(doctor.getAvatar());
        ll_doctorID.setTextValue(doctor.getDoctor_no());
        ll_doctorName.setTextValue(doctor.getName());
        
        try {
            String role ="";
            if (!TextUtils.isEmpty(doctor.getRole()) && !"".equals(doctor.getRole().trim())) {
                // Role numbers are 1-based: "3" gives index 2, shown as "公共营养师". An out-of-range
                // number such as "9" falls back to the first name. A non-numeric role throws,
                // which the catch absorbs, and the row is left unset. An empty role shows an empty
                // row.
                int index = Integer.parseInt(doctor.getRole()) - 1;
                if (index < roleNames.length && index >= 0) {
                    role = roleNames[index];
                }else {
                    role = roleNames[0];
                }
            }
            ll_myWhat.setTextValue(role);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ll_doctorTitle.setTextValue(doctor.getTitle());
        
        // Shown on two lines as "province-city" above "hospital-department".
        String department = doctor.getProvince() + "-" + doctor.getCity()
                + "\n" + doctor.getHospital() + "-" + doctor.getDepartment();
        ll_doctorDepartment.setTextValue(department);
    }
    
    /**
     * 获取医生基本资料
     */
    private void getDoctorInfo() {
        
        NetWorkBusiness.getDataSync(true, this, NetWorkBusiness.user_info, new OnProcessComplete<Doctor>() {

            @Override
            public void complete(Doctor result) {
                if (result != null) {
                    // Caches the fetched profile under the key receiveExtra reads, so later visits
                    // skip the network.
                    mSharePreferences.save("doctorJson_"+result.getUser_id(), JParserGeneral.gson.toJson(result));
                    doctor=result;
                    initData();
                } else {
                    UIUtil.showToast(DoctorBaseInfosAct.this, "获取数据为空");
                }
            }
            
            @Override
            public void onError(ErrorMessage error) {
                super.onError(error);
                if (error != null) {
                    UIUtil.showToast(DoctorBaseInfosAct.this, error.getErrorMsg());
                }
            }
        } );
    }
    
    private final int REQ_CHOOSE_ROLE = 33;
    private final int REQ_CHOOSE_Title = 34;
    private final int REQ_CHOOSE_DEPARTMENT = 35;
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Result of the crop started by startPhotoZoom. Because "return-data" is set, the
                // cropped bitmap arrives in the extras under "data".
                case Constants.PHOTORESOULT:
                    try {
                        if (data != null) {
                            Bundle extras = data.getExtras();
                            data.getData();
                            if (null != extras) {
                                // An empty path means no storage location is available, so nothing
                                // is written or uploaded.
                                if (TextUtils.isEmpty(FileUtil.getFilePath(trueFileName))) {
                                    UIUtil.showToast(this, "SDCard无效");
                                    return;
                                }
                                imgFile = new File(FileUtil.getFilePath(trueFileName));
                                if (imgFile.exists()) {
                                    imgFile.delete();
                                } else {
                                    imgFile.createNewFile();
                                }
                                // The bitmap is written as JPEG at quality 90 into a file whose
                                // name ends in ".png". That suffix is what makes updateInfo treat
                                // the value as an avatar upload.
                                FileOutputStream out = new FileOutputStream(imgFile);
                                try {
                                    photo = extras.getParcelable("data");
                                    photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                                    out.flush();
                                } finally {
                                    out.close();
                                }
                                // Recycles the bitmap once it is on disk, so its pixel memory is
                                // released before the upload.
                                if (photo != null && !photo.isRecycled()) {
                                    photo.recycle();
                                    photo = null;
                                    System.gc();
                                }
        
                                // The avatar path must be the only value, because updateInfo
                                // chooses the request from the first value in the map.
                                accountMap.clear();
                                accountMap.put(fileName, imgFile.getAbsolutePath());
                                mHandler.sendEmptyMessage(1);
                            }
                        } else {
                            UIUtil.showToast(this, "图片无效...");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case ImageUtil.REQ_CAPTURE:
                    try {
                        // Rebuilds the capture target path from trueFileName and passes it to the
                        // crop step as a file URI.
                        filePath = FileUtil.getFilePath(trueFileName);
                        if (!TextUtils.isEmpty(filePath)) {
                            startPhotoZoom(Uri.parse("file://" + filePath));
                        } else {
                            UIUtil.showToast(this, "图片路径获取失败");
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    
                    break;
                case ImageUtil.REQ_CHOOSE_IMAGE:
                    try {
                        // If the result carries no data, the NullPointerException is caught and no
                        // crop starts.
                        filePath = FileUtil.getPath(this, data.getData());
                        startPhotoZoom(Uri.parse("file://" + filePath));
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    
                    break;
                case REQ_CHOOSE_ROLE:
                    // The chooser returns a 1-based role number. The title is reset to the first
                    // title entry for that role before setMapValue runs, because updateView sends
                    // doctor.getTitle() together with a role change. For example, role "2" reads
                    // titleRoles[1].
                    doctor.setRole(data.getStringExtra("role"));
                    doctor.setTitle(Constants.getDict(Constants.titleRoles[Integer.parseInt(data.getStringExtra("role"))-1]).get(0));
                    setMapValue("role",data);
                    break;
                case REQ_CHOOSE_Title:
                    // Here the map is built before doctor.setTitle. updateView compares the new
                    // title with the row text, not with the doctor object.
                    setMapValue("title",data);
                    doctor.setTitle(data.getStringExtra("title"));
                    break;
                case REQ_CHOOSE_DEPARTMENT:
                    // A department change only updates the row text. Nothing is sent to the server
                    // or cached.
                    ll_doctorDepartment.setTextValue(data.getStringExtra("hospital_department") );
                    break;
            }
        }
    }
    
    /**
     * A single map reused by setMapValue. It is cleared on each call.
     */
    private Map<String, String> maps = new HashMap<>();

    /**
     * Null data leaves the map empty, so updateView finds no change and nothing is submitted.
     */
    private void setMapValue(String name,Intent data) {
        maps.clear();
        if (data!=null) {
            maps.put(name,data.getStringExtra(name));
        }
        updateView(maps);
    }

    /**
     * 修改医生头像
     * 
     * @param obj
     *            头像文件路径
     */
    private void updateDoctorHeader(Object obj) {
        if (obj != null) {
            String path = obj.toString();
            // Empties both loader caches before the new local file is shown.
            mLoader.clearDiskCache();
            mLoader.clearMemoryCache();
            if (path != null) {
                path = "file:///" + path;
                ll_docotorHeader.SetImageUrl(path);
            }
        }
    }

    /**
     * The keys are checked in a fixed order: doctorName, role, then title. A later match
     * overwrites an earlier one, so only the last changed key is submitted. A value equal to the
     * row's current text counts as no change.
     */
    public void updateView(Map<String, String> values) {
        if (values != null) {
            // Reset first, so a call with no changes cannot resend the previous edit.
            pendingRow = null;
            pendingValue = null;
            if (!TextUtils.isEmpty(values.get("doctorName"))
                    && !values.get("doctorName").equals(ll_doctorName.getTextValue())) {
                pendingTag = "name";
                pendingRow = ll_doctorName;
                pendingValue = values.get("doctorName");
            }

            if (!TextUtils.isEmpty(values.get("role")) && !values.get("role").equals(ll_myWhat.getTextValue())) {
                pendingTag = "role";
                pendingRow = ll_myWhat;
                pendingValue = values.get("role");
            }

            if (!TextUtils.isEmpty(values.get("title")) && !values.get("title").equals(ll_doctorTitle.getTextValue())) {
                pendingTag = "title";
                pendingRow = ll_doctorTitle;
                pendingValue = values.get("title");
            }
            if (pendingRow != null && !TextUtils.isEmpty(pendingValue)) {
                accountMap.clear();
                accountMap.put(pendingTag, pendingValue);
                // A role change also submits the title that onActivityResult reset for that role.
                if (pendingTag.equals("role")) {
                    // 角色变更时一并提交称谓
                    accountMap.put("title", doctor.getTitle());
                }
                mHandler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * 修改医生资料，值为图片路径时上传头像
     * 
     * @param tempMap
     *            要修改的字段与新值
     */
    public void updateInfo(final Map<String, Object> tempMap) {
        // The request is chosen from the first map value alone. A path such as ".../x.png" selects
        // request 59 and state 2, and a value such as a name selects 18 and state 3. Callers
        // always fill the map before sending message 1.
        Object[] array = tempMap.values().toArray();
        int requestCode;
        if (array[0].toString().endsWith(".png") || array[0].toString().endsWith(".jpg")
                || array[0].toString().endsWith("jpeg")) {
            requestCode = 59;
            updateState = 2;
        } else {
            requestCode = 18;
            updateState = 3;
        }

        NetWorkBusiness.getDataSync(false, this, requestCode, new OnProcessComplete<Boolean>() {

            @Override
            public void complete(Boolean result) {

                // Success sends the state that was chosen when the request was built. Failure
                // closes the dialog and shows a toast.
                if (result) {
                    UIUtil.showToast(DoctorBaseInfosAct.this, "医生资料更新成功");
                    mHandler.sendEmptyMessage(updateState);
                } else {
                    CommonDialog.closeDialog();
                    UIUtil.showToast(DoctorBaseInfosAct.this, "医生资料更新失败");
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                super.onError(error);
                CommonDialog.closeDialog();
                if (error != null) {
                    UIUtil.showToast(DoctorBaseInfosAct.this, error.getErrorMsg());
                }
            }
        } , tempMap);
    }

    private void startPhotoZoom(Uri uri) {
        // Asks a crop activity for a 1:1, 240×240 image returned inline. The result comes back as
        // PHOTORESOULT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX,aspectY 是裁剪框宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 240);
        intent.putExtra("outputY", 240);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, Constants.PHOTORESOULT);
    }

    @Override
    public void onLLClick(View v) {
        switch ((v.getId())) {
            case R.id.ll_doctorHead:
                // 个人中心里的选图
                trueFileName = UUID.randomUUID() + ".png";
                ImageUtil.showDialog(this, "请选择本人真实头像", trueFileName);
                break;
            case R.id.ll_doctorName:
                // "doctorName" matches the key updateView looks for when the new name is applied.
                DialogWithEditText dialogWithEditText = new DialogWithEditText(this, "修改姓名",
                        ll_doctorName.getTextValue(), 1, "doctorName");
                dialogWithEditText.show();
                break;
            case R.id.ll_myWhat:
                // The role chooser needs the loaded doctor to pass the current role.
                if (doctor == null) {
                    break;
                }
                SwitchActivity.startActivityForResult(this, ChooseRoleAct.class, REQ_CHOOSE_ROLE, new Object[] { "DoctorBaseInfosAct",doctor.getRole() });
                break;
            case R.id.ll_doctorTitle:
                // The title chooser depends on the role, so it opens only once the role row shows
                // a value.
                if (TextUtils.isEmpty(ll_myWhat.getTextValue())) {
                    UIUtil.showToast(this, "请先选择角色");
                } else {
                    SwitchActivity.startActivityForResult(this, ChooseTitleAct.class, REQ_CHOOSE_Title,
                            new Object[] { "DoctorBaseInfosAct", doctor.getTitle(), doctor.getRole() });
                }
                break;
            case R.id.ll_doctorDepartment:
                SwitchActivity.startActivityForResult(this, ChooseDepartmentAct.class, REQ_CHOOSE_DEPARTMENT,
                        new Object[]{doctor});
                break;
            case R.id.ll_doctorSelfIntroduce :
                SwitchActivity.startActivity(this, MyResumeAct.class);
                break;
            case R.id.ll_doctorFinancialInfo :
                SwitchActivity.startActivity(this, FinancialInfoAct.class);
                break;
            case R.id.ll_doctorWelcomeInfo :
                SwitchActivity.startActivity(this, WelcomeInfo.class, "");
                break;
            default:
                break;
        }
    }

    /**
     * 处理通用消息
     */
    private static class MyHandler extends Handler {
        /**
         * A weak reference, so queued messages do not keep a finished activity alive. Messages
         * that arrive after it is gone or finishing are dropped.
         */
        private WeakReference<DoctorBaseInfosAct> doctorInfoActs;

        public MyHandler(DoctorBaseInfosAct doctorInfoAct) {
            doctorInfoActs = new WeakReference<DoctorBaseInfosAct>(doctorInfoAct);
        }

        @Override
        public void handleMessage(Message msg) {
            DoctorBaseInfosAct au = doctorInfoActs.get();
            if (au != null && !au.isFinishing()) {
                switch (msg.what) {
                    case -1:
                        // Shows the shared progress dialog. Cases 2, the failure path and onError
                        // close it.
                        CommonDialog.showDialog(au);
                        break;
                    case 1:
                        au.updateInfo(au.accountMap);
                        break;
                    case 2:
                        CommonDialog.closeDialog();
                        // Looks up the file path stored under fileName by the crop handler and
                        // shows it in the header row.
                        au.updateDoctorHeader(au.accountMap.get(au.fileName));
                        break;
                    case 3:
                        // Runs only after the server has confirmed the change that updateView
                        // queued.
                        if ("role".equals(au.pendingTag)) {
                            // For a role, pendingValue is the 1-based role number, e.g. "2" shows
                            // "临床营养师". The title row shows the first title entry for that role.
                            au.pendingRow.setTextValue(au.roleNames[Integer.parseInt(au.pendingValue)-1] );
                            au.ll_doctorTitle.setTextValue(Constants.getDict(Constants.titleRoles[Integer.parseInt(au.pendingValue)-1]).get(0));
                        } else {
                            // A new name is copied into the doctor object so the cached JSON below
                            // includes it. The title was already set on the doctor in
                            // onActivityResult.
                            au.pendingRow.setTextValue(au.pendingValue);
                            if ("name".equals(au.pendingTag) && au.doctor != null) {
                                au.doctor.setName(au.pendingValue);
                            }
                        }
                        // The cached profile is rewritten after each confirmed field edit, when one
                        // was loaded.
                        if (au.doctor != null) {
                            au.mSharePreferences.save("doctorJson_"+au.doctor.getUser_id(), JParserGeneral.gson.toJson(au.doctor));
                        }
                        break;
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
    
    /**
     * Returns null if the content resolver cannot read the URI, because every exception is caught.
     */
    public static Bitmap getBitmapFromUri(Uri uri,Context mContext)   
    {  
        Bitmap bitmap= null ; 
        try   
        {  
             bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), uri );
        }  
        catch (Exception e)   
        {  
             e.printStackTrace();   
        }    
       return  bitmap ;   
    }
}
