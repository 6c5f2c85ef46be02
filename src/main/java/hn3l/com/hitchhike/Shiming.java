/*
 * Runs the identity-verification screen, where the user enters a name, an ID number, a phone
 * number and, as a driver, a plate number, and attaches document photos. Each photo slot is picked
 * from the gallery or taken with the camera, then cropped to 200×200 and saved, and its saved path
 * goes into one of pathImage1–4. The `img` field records which slot the next crop fills. On
 * submit, judge validates the input, and getPicUrl uploads each image and collects the server's
 * file names. A driver call (three images, counted through uploadCount) or a passenger call (one
 * image) then sends the data, and success leads through submit and GetknowData back to a fresh
 * login.
 */
package hn3l.com.hitchhike;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import hn3l.com.hitchhike.dialog.CustomDialog;
import hn3l.com.hitchhike.dialog.WeitDialog;
import hn3l.com.hitchhike.network.ConnectWebAsyncTask;
import hn3l.com.hitchhike.util.ModelUtils;
import hn3l.com.hitchhike.util.SDCardUtils;
import hn3l.com.hitchhike.view.ApplyPopwidows;
import hn3l.com.hitchhike.view.ClearEditText;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证页面
 */
public class Shiming extends AppCompatActivity implements ApplyPopwidows.PopWindowLinster, View.OnClickListener {
    private Toolbar toolbar;
    private TextView textView;
    private ImageView shimingcardImg; //身份认证正面照片
    private ImageView shimingcardImg1; //免纳证正面照片
    private ImageView shimingxingshizhengImg; //行驶证照片
    private ImageView shimingjiashizhengImg; //驾驶证照片
    private CheckBox paggerbox, sijibox;
    private Button Submitbutton;//提交
    private ClearEditText shimingusernameEt, shimingidcardEt, shimingnumberEt, chepaizhaoEt;
    private RelativeLayout rl;
    /**
     * Wait dialog created in judge while uploads run; it is dismissed and nulled after the
     * verification call starts or when an upload fails, so later null checks skip dismissing it
     * twice.
     */
    private Dialog dialog;
    private LinearLayout linearLayout1;
    private LinearLayout linearLayout2;
    private WeitDialog weitDialog;
    /**
     * File name the camera is told to write to under the external storage root; set in popLinster
     * and read again in onActivityResult to rebuild the same path, so it must not change between
     * the two.
     */
    String name;
    /**
     * Request codes live in a different domain from the IMG slot values, so IMAGE_OPEN and IMG1
     * sharing 0x01 does not matter.
     */
    private final int IMAGE_OPEN = 0x01; //打开图片标记
    private final int TAKE_PHOTO = 0x02;//拍照
    /**
     * Path returned by the most recent save; it is copied at once into the slot-specific field
     * below.
     */
    private String pathImage; //选择图片路径
    private String pathImage1; //身份证正面路径
    private String pathImage2; //驾驶证路径
    private String pathImage3; //行驶证路径
    private String pathImage4; //免纳证路径
    private String fileName, fileName1, fileName2, fileName3, fileName4;
    /**
     * Raw response body of the most recent upload, expected to be JSON with a FileName key.
     */
    private String URl;
    public Boolean isfinished = false;
    private ApplyPopwidows morePopWindow;
    /**
     * Slot that the next cropped image fills; set by onClick before the chooser opens and reset to
     * 0x00 after a crop lands, so a crop result with no fresh tap matches no branch in
     * setPicToView.
     */
    private int img; //需要修改的图片控件
    /**
     * Slot values: IMG0 is the exemption photo (pathImage4), IMG1 the ID front (pathImage1), IMG2
     * the driving licence (pathImage2), IMG3 the vehicle licence (pathImage3).
     */
    private final int IMG0 = 0x04; //免纳证
    private final int IMG1 = 0x01; //身份证正面
    private final int IMG2 = 0x02; //驾驶证
    private final int IMG3 = 0x03; //行驶证
    /**
     * Number of uploads whose response parsed in getPicUrl; in driver mode, reaching 3 fires the
     * driver verification call, and judge resets it to 0 before uploading.
     */
    private int uploadCount = 0;

    /**
     * Server file names for the ID front, driving licence and vehicle licence, filled in getPicUrl
     * by matching each uploaded path against pathImage1–3.
     */
    String url3 = "";
    String url4 = "";
    String url5 = "";
    /**
     * Trimmed snapshots of the form fields, taken in judge and used only for validation.
     */
    String namenum_value = "";
    String IDcard_value = "";
    String chepaizhao_value = "";
    String phone_value = "";


    /**
     * Inflates the layout and hands all view setup to init.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shiming);
        //获取缓存数据
        Log.e("获取缓存id",ModelUtils.getShareData(Shiming.this, "INFO", "ID"));
        init();
    }

    /**
     * Binds views and wires every listener; the image views, the sample area and the submit button
     * all route through this activity's onClick.
     */
    private void init() {
        rl = (RelativeLayout) findViewById(R.id.rl);
        rl.setOnClickListener(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        this.setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back);
        textView = (TextView) findViewById(R.id.tool_title);
        textView.setText("实名认证");
        // Back arrow asks for confirmation: "是" opens the login page and finishes with a slide
        // animation, while "否" only closes the dialog.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog dialog = new CustomDialog.Builder(Shiming.this)
                        .setMessage("是否放弃认证?")
                        .setMessage(true)
                        .setTitle("正在认证个人信息！")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setClass(Shiming.this, Loginpage.class);
                                startActivity(intent);
                                finish();
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                            }
                        }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                })
                        .create();
                dialog.show();
            }
        });

        shimingusernameEt = (ClearEditText) findViewById(R.id.shimingusername);
        shimingidcardEt = (ClearEditText) findViewById(R.id.shimingidcard);
        shimingnumberEt = (ClearEditText) findViewById(R.id.shimingnumber);
        chepaizhaoEt = (ClearEditText) findViewById(R.id.chepaizhao);
        paggerbox = (CheckBox) findViewById(R.id.paggerbox);
        sijibox = (CheckBox) findViewById(R.id.sijibox);
        Submitbutton = (Button) findViewById(R.id.Submitbutton);
        linearLayout1 = (LinearLayout) findViewById(R.id.line);
        linearLayout2 = (LinearLayout) findViewById(R.id.lin);
        shimingcardImg = (ImageView) findViewById(R.id.shimingcardImg);
        shimingcardImg1 = (ImageView) findViewById(R.id.shimingcardImg1);
        shimingxingshizhengImg = (ImageView) findViewById(R.id.shimingxingshizhengImg);
        shimingjiashizhengImg = (ImageView) findViewById(R.id.shimingjiashizhengImg);
        // The driver checkbox switches between the two forms.
        sijibox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Driver form: shows the licence rows and the plate field, hides the exemption
                // slot and puts the sample drawables back on the three driver images; pathImage1–3
                // keep whatever was chosen before.
                if (isChecked) {
                    linearLayout1.setVisibility(View.VISIBLE);
                    linearLayout2.setVisibility(View.VISIBLE);
                    chepaizhaoEt.setVisibility(View.VISIBLE);
                    shimingcardImg1.setVisibility(View.GONE);
                    shimingcardImg.setImageResource(R.mipmap.sample_chart);
                    shimingxingshizhengImg.setImageResource(R.mipmap.xingchezheng);
                    shimingjiashizhengImg.setImageResource(R.mipmap.jiashizheng);
                } else {
                    // Passenger form: hides the driver-only rows and the plate field and shows the
                    // exemption slot used for pathImage4.
                    linearLayout1.setVisibility(View.GONE);
                    linearLayout2.setVisibility(View.GONE);
                    chepaizhaoEt.setVisibility(View.GONE);
                    shimingcardImg1.setVisibility(View.VISIBLE);
                }
            }
        });

        // Each image tap records its slot in `img` before the chooser opens.
        shimingcardImg.setOnClickListener(this);
        shimingcardImg1.setOnClickListener(this);
        shimingjiashizhengImg.setOnClickListener(this);
        shimingxingshizhengImg.setOnClickListener(this);
        Submitbutton.setOnClickListener(this);
    }

    /**
     * 弹出选择图片对话框响应
     *
     * @param v
     */
    @Override
    public void popLinster(View v) {
        // Handles the chooser popup's buttons; both capture paths first require external storage.
        switch (v.getId()) {
            // Gallery pick: the result returns to onActivityResult under IMAGE_OPEN and is
            // forwarded to the crop step.
            case R.id.photo_btn:
                if (!SDCardUtils.isSDCardEnable()) {
                    Toast.makeText(this, "暂无外存", Toast.LENGTH_SHORT).show();
                    // With no external storage, the popup stays open and nothing starts.
                    break;
                }
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                //开启一个带有返回值的Activity，请求码为IMAGE_OPEN
                startActivityForResult(intent, IMAGE_OPEN);
                morePopWindow.dismiss();
                break;
            case R.id.take_photo_btn:
                if (!SDCardUtils.isSDCardEnable()) {
                    Toast.makeText(this, "暂无外存", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Camera capture: the photo is written to a known file rather than returned, so
                // onActivityResult can crop it.
                Intent intent2 = new Intent("android.media.action.IMAGE_CAPTURE");
                //下面这句指定调用相机拍照后的照片存储的路径
                DateFormat df = new DateFormat();
                // The pattern builds names of eight date digits, an underscore and six time
                // digits, then ".jpg"; hh is the 12-hour field.
                CharSequence date = df.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA));
                name = date + ".jpg";
                // EXTRA_OUTPUT tells the camera where to write the full image; onActivityResult
                // rebuilds this same path from `name`.
                intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), name)));
                startActivityForResult(intent2, TAKE_PHOTO);
                morePopWindow.dismiss();
                break;
            case R.id.cancle_btn:
                morePopWindow.dismiss();
                break;
            default:
                break;
        }

    }

    /**
     * Starts the system crop action: a 1:1 aspect, a 200×200 output and return-data true put the
     * cropped bitmap in the result extras under "data".
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("return-data", true);
        // Request code 300 routes the crop result to setPicToView.
        startActivityForResult(intent, 300);
    }

    /**
     * 将进行剪裁后的图片显示到UI界面上
     */
    private void setPicToView(Intent picdata) {
        // With no extras bundle, nothing is shown or saved.
        Bundle bundle = picdata.getExtras();
        Log.e("photophotophoto", "guyyiui");
        if (bundle != null) {
            // Each branch shows the bitmap in the view for the current slot, saves it through
            // ModelUtils.baocunimg and stores the returned path in that slot's field; only the
            // ID-front branch also sets FIT_CENTER.
            if (img == IMG1) {
                Bitmap photo = bundle.getParcelable("data");
                Log.e("photophotophoto", String.valueOf(photo));
                shimingcardImg.setImageBitmap(photo);
                shimingcardImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
                pathImage = ModelUtils.baocunimg(picdata);
                pathImage1 = pathImage;
                Log.e("pathImage1", pathImage1);
                // Clearing the slot means a later crop result without a new tap is ignored.
                img = 0x00;
            } else if (img == IMG0) {
                Bitmap photo = bundle.getParcelable("data");
                shimingcardImg1.setImageBitmap(photo);
                pathImage = ModelUtils.baocunimg(picdata);
                pathImage4 = pathImage;
                Log.e("pathImage4", pathImage4);
                img = 0x00;
            } else if (img == IMG2) {
                Bitmap photo = bundle.getParcelable("data");
                shimingjiashizhengImg.setImageBitmap(photo);
                pathImage = ModelUtils.baocunimg(picdata);
                pathImage2 = pathImage;
                Log.e("pathImage2", pathImage2);
                img = 0x00;
            } else if (img == IMG3) {
                Bitmap photo = bundle.getParcelable("data");
                shimingxingshizhengImg.setImageBitmap(photo);
                pathImage = ModelUtils.baocunimg(picdata);
                pathImage3 = pathImage;
                Log.e("pathImage3", pathImage3);
                img = 0x00;
            }
        }
    }

    /**
     * Chains the capture steps: gallery or camera, then crop (300), then setPicToView.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gallery results are forwarded whatever the result code; a null Intent, as on cancel,
        // stops here.
        if (requestCode == IMAGE_OPEN) {
            if (data != null) {
                Uri uri = data.getData();
                startPhotoZoom(uri);
            }

        }
        // 当取消操作时不做处理
        if (!(resultCode == Activity.RESULT_CANCELED)) {

            // The camera result carries no image path, so the file is rebuilt from `name` set in
            // popLinster.
            if (requestCode == TAKE_PHOTO) {
                File temp = new File(Environment.getExternalStorageDirectory()
                        + "/" + name);
                Log.e("temp>>>>>>>>>>>>>>>>", temp.length() + "");
                Log.e("9999999999", Uri.fromFile(temp).toString());
                startPhotoZoom(Uri.fromFile(temp));

            }
            // The crop result is shown only when it arrives with data.
            if ((!(resultCode == Activity.RESULT_CANCELED)) && requestCode == 300) {
                Log.e("datadaat", "datadaat22");
                if (data != null) {
                    setPicToView(data);
                    Log.e("datadaat", "datadaat");
                }

            }
        }
    }

    /**
     * Routes taps: image slots open a new chooser popup, the sample area opens
     * AuthenticateSampleActivity, and submit runs judge.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The popup button is only pressed after this method returns, so setting `img` after
            // showing the popup still comes before popLinster runs.
            case R.id.shimingcardImg1:
                morePopWindow = new ApplyPopwidows(this, R.layout.apply_chouse_photos, this);
                morePopWindow.showPopupWindow(v);
                img = IMG0;
                break;
            case R.id.shimingcardImg:
                morePopWindow = new ApplyPopwidows(this, R.layout.apply_chouse_photos, this);
                morePopWindow.showPopupWindow(v);
                img = IMG1;
                break;
            case R.id.shimingjiashizhengImg:
                morePopWindow = new ApplyPopwidows(this, R.layout.apply_chouse_photos, this);
                morePopWindow.showPopupWindow(v);
                img = IMG2;
                break;
            case R.id.shimingxingshizhengImg:
                morePopWindow = new ApplyPopwidows(this, R.layout.apply_chouse_photos, this);
                morePopWindow.showPopupWindow(v);
                img = IMG3;
                break;
            case R.id.rl:
                Intent intent = new Intent();
                intent.setClass(this, AuthenticateSampleActivity.class);
                startActivity(intent);
                break;
            case R.id.Submitbutton:
                Log.e("提交〉〉〉〉〉", "666");
                judge();
                break;
        }
    }

    /**
     * 获取图片的URL
     */
    private void getPicUrl(String file) {


        // Uploads one image and, once its server file name comes back, may fire the verification
        // call; judge calls this once per image, and each call runs its own request.
        Log.e("556756757", "hhhhhhhh");
        RequestParams params = new RequestParams();
        // The file goes as a multipart body part named "imgname".
        params.addBodyParameter("imgname", new File(file));
        HttpUtils http = new HttpUtils();
        Log.e("556>>>>>", file);
        http.send(HttpRequest.HttpMethod.POST,
                "https://upload.example:8001/Admin/FileUp.aspx",
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        Log.e("557>>>>>>>", "hhhhhhhh");
                        // Concurrent uploads share this field and the counters below; each
                        // response is parsed straight away, before another can be handled.
                        URl = responseInfo.result;
                        Log.e("URI0000000000", URl);
                        // An empty or null body is treated as a failed upload, and no counting
                        // happens.
                        if (URl == null || URl.equals("")) {
                            Toast.makeText(Shiming.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                        } else {
                            JSONObject jsonObject;
                            String URl1 = null;
                            try {
                                jsonObject = new JSONObject(URl);
                                // The server's stored file name is what the verification calls
                                // send, not the local path.
                                URl1 = jsonObject.getString("FileName");
                                Log.e("URI11111111", URl1);
                                // Incremented in both modes, but checked only in driver mode.
                                uploadCount = uploadCount+1;
                                // The checkbox is read when the response arrives, not when submit
                                // was pressed.
                                if (sijibox.isChecked()) {
                                    // Responses can arrive in any order, so the slot is found by
                                    // comparing paths rather than by arrival order; for example,
                                    // if the licence uploads finish first, the counter reads 1 and
                                    // 2 with url4 and url5 set, and the ID front's response brings
                                    // it to 3 with url3 set.
                                    if (file.equals(pathImage1)) {
                                        url3 = URl1;
                                    }
                                    if (file.equals(pathImage2)) {
                                        url4 = URl1;
                                    }
                                    if (file.equals(pathImage3)) {
                                        url5 = URl1;
                                    }
                                    // All three driver images must succeed here; if one fails, the
                                    // counter stops short of 3 and no call is made until judge
                                    // resets it.
                                    if (uploadCount == 3) {

                                        uploadCount = 0;//表示三次图片上图结束 计数清零
                                        //调接口
                                        Map<String, String> params = new HashMap<>();
                                        // The user ID saved under the INFO preferences identifies
                                        // whose verification this is.
                                        String id = ModelUtils.getShareData(Shiming.this, "INFO", "AppuserID");

                                        params.put("strappuserid", id);
                                        params.put("strname", shimingusernameEt.getText().toString().trim());
                                        params.put("stridcard", shimingidcardEt.getText().toString().trim());
                                        // The plate text passes through ModelUtils.swapCase before
                                        // sending.
                                        params.put("strplatenum", ModelUtils.swapCase(chepaizhaoEt.getText().toString().trim()));
                                        params.put("strphone", shimingnumberEt.getText().toString().trim());

                                        Log.e("url3", url3);
                                        Log.e("url4", url4);
                                        Log.e("url5", url5);

                                        params.put("stridcardimage", url3);
                                        params.put("strdrivinglicense", url4);
                                        params.put("strtravellicense", url5);
                                        // Sends the driver verification under the method name
                                        // "AttestationCZ" with the three server file names.
                                        new ConnectWebAsyncTask(Shiming.this, "AttestationCZ", params, new ConnectWebAsyncTask.ConnectWebResult() {
                                            @Override
                                            public void onReturnConnectWebResult(JSONObject result) {
                                                Log.e("车主实名认证页返回数据", "result=" + result);
                                                /*
                                                 * 失败 0
                                                 *
                                                 * 成功 1
                                                 *
                                                 * 系统异常 -1
                                                 *
                                                 * 没有数据 -2
                                                 */
                                                if (result != null) {
                                                    JSONObject jsonObject = result;
                                                    try {
                                                        // Code 1 leads to the success dialog; 0 shows a
                                                        // fixed retry message; -1 and -2 show the server's
                                                        // msg; any other code does nothing.
                                                        int res = Integer.valueOf(jsonObject.getString("code"));
                                                        String msg = jsonObject.getString("msg");
                                                        switch (res) {
                                                            case 1:
                                                                submit();
                                                                break;
                                                            case 0:
                                                                Toast.makeText(Shiming.this, "认证失败，请重试！", Toast.LENGTH_SHORT).show();
                                                                break;
                                                            case -1:
                                                                Toast.makeText(Shiming.this, msg, Toast.LENGTH_SHORT).show();
                                                                break;
                                                            case -2:
                                                                Toast.makeText(Shiming.this, msg, Toast.LENGTH_SHORT).show();
                                                                break;
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                            }
                                        }).execute();
                                        // The wait dialog closes as soon as the task starts,
                                        // before its result arrives.
                                        if (null != dialog) {
                                            dialog.dismiss();
                                            dialog = null;
                                        }

                                    }
                                } else {//乘客实名认证
                                    //调接口
                                    Map<String, String> params = new HashMap<>();
                                    // Passenger mode uploads a single image, so the call goes out
                                    // at once with that image's file name.
                                    String id = ModelUtils.getShareData(Shiming.this, "INFO", "AppuserID");

                                    params.put("strappuserid", id);
                                    params.put("strname", shimingusernameEt.getText().toString().trim());
                                    params.put("stridcard", shimingidcardEt.getText().toString().trim());
                                    params.put("strphone", shimingnumberEt.getText().toString().trim());
                                    params.put("stridcardimage", URl1);
                                    // Sends the passenger verification under the method name
                                    // "AttestationCK".
                                    new ConnectWebAsyncTask(Shiming.this, "AttestationCK", params, new ConnectWebAsyncTask.ConnectWebResult() {
                                        @Override
                                        public void onReturnConnectWebResult(JSONObject result) {
                                            Log.e("乘客实名认证页返回数据", "result=" + result);
                                            /*
                                             * 成功 1
                                             *
                                             * 系统异常 -1
                                             *
                                             * 没有数据 -2
                                             */
                                            if (result != null) {
                                                JSONObject jsonObject = result;
                                                try {
                                                    int res = Integer.valueOf(jsonObject.getString("code"));
                                                    String msg = jsonObject.getString("msg");
                                                    switch (res) {
                                                        // On success, the server message is shown first and
                                                        // then the success dialog.
                                                        case 1:
                                                            Toast.makeText(Shiming.this, msg, Toast.LENGTH_SHORT).show();
                                                            submit();
                                                            break;
                                                        case -1:
                                                            Toast.makeText(Shiming.this, msg, Toast.LENGTH_SHORT).show();
                                                            break;
                                                        case -2:
                                                            Toast.makeText(Shiming.this, msg, Toast.LENGTH_SHORT).show();
                                                            break;
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                        }
                                    }).execute();
                                    if (null != dialog) {
                                        dialog.dismiss();
                                        dialog = null;
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A response that is not the expected JSON goes down the failure
                                // path, which closes the wait dialog and shows the upload error.
                                onFailure(null, e.getMessage());
                            }

                        }
                    }

                    // Runs for network errors and, through the call above, for bad JSON; it closes
                    // the wait dialog if it is still open.
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        System.out.println("error" + msg);
                        if (null != dialog) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        Toast.makeText(Shiming.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                    }


                });
    }

    /**
     * Validates the form on submit and, if every check passes, starts the uploads that lead to
     * verification.
     */
    private void judge() {
        namenum_value = shimingusernameEt.getText().toString().trim();
        IDcard_value = shimingidcardEt.getText().toString().trim();
        phone_value = shimingnumberEt.getText().toString().trim();
        chepaizhao_value = chepaizhaoEt.getText().toString().trim();
        Log.e("车牌号", chepaizhao_value);
        // All three format checks run up front, even in passenger mode, where the plate result is
        // not used.
        final boolean Cellphonebool = ModelUtils.isCellphone(phone_value);
        final boolean idcardboll = ModelUtils.isidcard(IDcard_value);
        final boolean chepaizhaoboll = ModelUtils.ischepaizhao(chepaizhao_value);
        // The checks run in a fixed order and only the first failure is shown: empty name, empty
        // ID, empty phone, then the ID, plate and phone formats, then the images.
        if (sijibox.isChecked()) {
            if (namenum_value.equals("")) {
                Toast.makeText(getApplication(), "姓名不能为空", Toast.LENGTH_SHORT).show();
            } else if (IDcard_value.equals("")) {
                Toast.makeText(getApplication(), "身份证号码不能为空", Toast.LENGTH_SHORT).show();
            } else if (phone_value.equals("")) {
                Toast.makeText(getApplication(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
            } else if (!idcardboll) {
                Toast.makeText(getApplication(), "身份证号码格式不正确", Toast.LENGTH_SHORT).show();
            } else if (!chepaizhaoboll) {
                Toast.makeText(getApplication(), "车牌照格式不正确", Toast.LENGTH_SHORT).show();
            } else if (!Cellphonebool) {
                Toast.makeText(getApplication(), "手机号码格式不正确", Toast.LENGTH_SHORT).show();
            } else if (pathImage1 == null || pathImage2 == null || pathImage3 == null) {
                Log.e("小写转大写。。。", ModelUtils.swapCase(chepaizhao_value.toString()));
                Toast.makeText(this, "请选择图片！", Toast.LENGTH_SHORT).show();
            } else {
                // With no network, nothing is uploaded and the wait dialog never opens.
                if (ModelUtils.isNetWorkUsed(this)) {
                    weitDialog = new WeitDialog(this);
                    dialog = weitDialog.showRoundProcessDialog();
                    dialog.show();
                    // Resetting the counter before the three uploads start makes the third parsed
                    // response the one that fires the driver call.
                    uploadCount = 0;

                    // Each getPicUrl call runs its own upload, so the three run at once and meet
                    // in uploadCount.
                    if (pathImage1 != null) {
                        File file1 = new File(pathImage1);
                        if (file1 != null) {
                            getPicUrl(pathImage1);
                            Log.e("11111111111111","11111111111111");
                        }

                    }
                    if (pathImage2 != null) {
                        File file2 = new File(pathImage2);
                        if (file2 != null) {
                            getPicUrl(pathImage2);
                            Log.e("22222222222222","222222222222");
                        }
                    }
                    if (pathImage3 != null) {
                        File file3 = new File(pathImage3);
                        if (file3 != null) {
                            getPicUrl(pathImage3);
                            Log.e("3333333333333","3333333333333");
                        }
                    }

                } else {
                    Toast.makeText(getApplication(), "网络不给力哦！", Toast.LENGTH_SHORT).show();
                }

            }
        } else {
            // Passenger mode repeats the checks without the plate, then needs only the exemption
            // photo.
            if (namenum_value.equals("")) {
                Toast.makeText(getApplication(), "姓名不能为空", Toast.LENGTH_SHORT).show();
            } else if (IDcard_value.equals("")) {
                Toast.makeText(getApplication(), "身份证号码不能为空", Toast.LENGTH_SHORT).show();
            } else if (phone_value.equals("")) {
                Toast.makeText(getApplication(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
            } else if (!idcardboll) {
                Toast.makeText(getApplication(), "身份证号码格式不正确", Toast.LENGTH_SHORT).show();
            } else if (!Cellphonebool) {
                Toast.makeText(getApplication(), "手机号码格式不正确", Toast.LENGTH_SHORT).show();
            } else if (pathImage4 == null) {
                Toast.makeText(this, "请选择图片！", Toast.LENGTH_SHORT).show();
            } else {
                // A single upload; its response triggers the passenger call directly.
                if (ModelUtils.isNetWorkUsed(this)) {
                    weitDialog = new WeitDialog(this);
                    dialog = weitDialog.showRoundProcessDialog();
                    dialog.show();
                    Log.e("1111111111111111", pathImage4);
                    if (pathImage4 != null) {
                        File file4 = new File(pathImage4);
                        if (file4 != null) {
                            getPicUrl(pathImage4);
                            Log.e("444444444444444","44444444444444");
                        }
                    }


                } else {
                    Toast.makeText(getApplication(), "网络不给力哦！", Toast.LENGTH_SHORT).show();
                }

            }
        }

    }

    /**
     * 提交成功dialog
     */
    public void submit() {
        // Non-cancelable success dialog, so the only way out is its button, which leads to
        // GetknowData.
        final Dialog dialog = new Dialog(this,
                R.style.alert_dialog);
        View Customview = LayoutInflater.from(getBaseContext()).inflate(R.layout.shimingdialog, null);
        dialog.setCancelable(false);
        dialog.setContentView(Customview);
        Button btn_dialog_know = (Button) Customview.findViewById(R.id.btn_dialog_know);
        //设置窗口大小
        Window dialogWindow = dialog.getWindow();
        // The dialog is sized from the display, for example 972×576 on a 1080×1920 screen, from
        // 90% of the width and 30% of the height.
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.height = (int) (d.getHeight() * 0.3); // 高度设置为屏幕的0.3

        p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9

        dialogWindow.setAttributes(p);
        dialog.show();
        // Closing the dialog signs the user out and returns to login.
        btn_dialog_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                GetknowData();

            }
        });

    }

    /**
     * 清除登录信息并返回登录页
     */
    private void GetknowData() {
        // Finishes any existing login page so that the one started below is the only one.
        if (Loginpage.instance != null) Loginpage.instance.finish();
        Intent intent = new Intent(Shiming.this,
                Loginpage.class);
        // Clears the stored phone number and password and turns off the remember and auto-login
        // flags, so the user must log in again after verification.
        ModelUtils.setShareData(Shiming.this, "INFO", "PhoneNum", "");
        ModelUtils.setShareData(Shiming.this, "INFO", "Password", "");
        ModelUtils.setShare(Shiming.this,
                "rembmberbox", false);
        ModelUtils.setShare(Shiming.this, "autologinbox",
                false);
        startActivity(intent);
        finish();

    }

    /**
     * 重写返回键，弹出对话框。
     */
    @Override
    public void onBackPressed() {
        // Replaces the default back action: back never closes the screen directly, and "是" goes to
        // the login page without the slide animation used by the toolbar arrow.
        CustomDialog dialog = new CustomDialog.Builder(Shiming.this)
                .setMessage("是否放弃认证?")
                .setMessage(true)
                .setTitle("正在认证个人信息！")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setClass(Shiming.this, Loginpage.class);
                        startActivity(intent);
                        finish();
                    }
                }).setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        })
                .create();
        dialog.show();
    }
}
