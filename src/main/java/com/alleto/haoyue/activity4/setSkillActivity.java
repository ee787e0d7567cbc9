/*
 * Edits one second-level skill of the signed-in user. It loads a skill catalogue, either from a
 * local cache keyed by version strings or from the network, and picks the entry whose id matches
 * the intent's entity2Id. It shows that entry's third-level groups as toggleable tag buttons and
 * marks the tags the user already has. A second page, reached through pageState, edits up to three
 * honour/qualification rows with photos and an optional auto price. Every network result comes
 * back through callBackForSuccess, which dispatches on task type. Row state survives activity
 * recreation through onSaveInstanceState and onRestoreInstanceState, and the formBundle and
 * restoreOver flags coordinate crop results that arrive after a restore.
 */
package com.alleto.haoyue.activity4;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.alleto.eframe.util.EFrameLoggerUtil;
import com.alleto.haoyue.BaseResult;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.LocallyRestoredUtil;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.TitleActivity;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.common.SkillUtil;
import com.alleto.haoyue.entity.AddDiplomaEntity;
import com.alleto.haoyue.entity.HuaQianPicture;
import com.alleto.haoyue.entity.PeopleSkillListEntity1;
import com.alleto.haoyue.entity.PersonSkillSingleEntity;
import com.alleto.haoyue.entity.PrizeEntity;
import com.alleto.haoyue.entity.SingleSkillEntity;
import com.alleto.haoyue.entity.SingleSkillEntity2;
import com.alleto.haoyue.entity.SingleSkillEntity3;
import com.alleto.haoyue.entity.SingleSkillEntity4;
import com.alleto.haoyue.entity.SkillEntity;
import com.alleto.haoyue.entity.SysInitInfo;
import com.alleto.haoyue.getui.GeTuiMethod;
import com.alleto.haoyue.uicustomviews.FlowRadioGroup;
import com.alleto.haoyue.uicustomviews.KeyboardUtil;
import com.alleto.haoyue.uicustomviews.PopupMenuWindow;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.net.XtomNetTask;
import xtom.frame.net.XtomNetWorker;
import xtom.frame.util.ListViewHightUtils;
import xtom.frame.util.XtomBaseUtil;
import xtom.frame.util.XtomToastUtil;

public class setSkillActivity extends TitleActivity {
    private ListView listView;
    private SkillAdapter adapter;

    /**
     * Third-level groups shown in listView. refresEntity2 appends to this list. SkillAdapter,
     * getTemp and upDate all read it, and the tag buttons change the isSelected values of its
     * entries in place.
     */
    private ArrayList<SingleSkillEntity3> entity3List = new ArrayList<SingleSkillEntity3>();
    private String token;
    /**
     * Catalogue entry whose id equals entity2Id. It is set in refresh and stays null until a
     * matching entry is found.
     */
    private SingleSkillEntity2 entity2;
    /**
     * The first-level id. It selects both the version slot in getSecondVersion and the
     * second-level cache key. It is read from the intent or from restored state.
     */
    private String parentId;
    private String entity2Id;
    private EditText editText;
    private HuaQianApplication huaqian;
    /**
     * Version slot for parentId, taken from the ";"-separated skill_type_version. It stays empty
     * when no first-level entry matches, which leaves the cache key as just "Second" + parentId.
     */
    private String secondVersion = "";
    private SysInitInfo sysInfo;
    private LinearLayout footView;
    private ListView approveList;
    /**
     * Backing list for the rows of approveList. AddProveAdapter reads this field on every call, so
     * replacing the list object in onRestoreInstanceState only needs a notify.
     */
    private ArrayList<AddDiplomaEntity> addDiplomaEntities = new ArrayList<AddDiplomaEntity>();

    private AddProveAdapter aproveAdatper;

    private LinearLayout approveLayout;
    private PopupMenuWindow optionWindow;
    private int pageState = 0; //0标示编辑技能状态  1标示编辑荣耀状态

    private String isRegist;//是否是从注册界面跳进来的

    private KeyboardUtil keyBoard;
    private EditText edit_price;
    private TextView unitCost;

    /**
     * Price shown in edit_price when auto attendance is on. It is loaded from the server or
     * restored from saved state.
     */
    private String attendPice = "";
    private boolean autoAttend = false;//是否自动添加

    /**
     * Used to post the scroll to the bottom so it runs after the price layout becomes visible.
     */
    Handler mHandler = new Handler();
    private ScrollView scrollView;
    private LinearLayout edit_price_layout;
    private ImageView bt_hasPrice;
    /**
     * Set true at the end of onRestoreInstanceState. ThreadShow waits for it before handing on a
     * crop result.
     */
    private boolean restoreOver = false;
    /**
     * Set true when the activity is recreated from saved state. It is cleared when the user starts
     * the camera or gallery, so it stays true during a crop only if the activity was recreated
     * while the photo screen was open.
     */
    private boolean formBundle; // 是否是经过Bundle


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initParameter reads formBundle and token, so both are set here before the base class
        // setup runs.
        setContentView(R.layout.activity_set_skill_single);
        huaqian = (HuaQianApplication) getApplication();
        this.token = huaqian.getPersonInfo().getToken();
        formBundle = savedInstanceState != null && savedInstanceState.getBoolean("hasDestory");
        super.onCreate(savedInstanceState);
        // Catalogue loading starts only after the base setup, because it uses netRequestFactory
        // and the title views.
        checkVersionStart();
    }

    /**
     * 判断版本号
     */
    private void checkVersionStart() {
        // The first-level catalogue is cached under "Large" + activity_type_version. A new version
        // string therefore misses the cache and forces a fresh download.
        sysInfo = LocallyRestoredUtil.getSysInitInfoLocally(this);
        String skillVersionLarge = sysInfo.getActivity_type_version();
        // 从本地取
        if (SkillUtil.getDate(this, "Large" + skillVersionLarge).equals("")) {
            // An empty cache entry means no copy is stored for this version. The GET_ALL_SKILLS
            // branch of callBackForSuccess then saves the result and continues the same chain as
            // the cached path below.
            this.netRequestFactory.getSkills("0");

        } else {
            String date = SkillUtil.getDate(this, "Large" + skillVersionLarge);
            System.out.println("" + date);
            try {
                // The cached path runs the same two steps as the network callback. A parse failure
                // is only printed, which leaves the list empty.
                JSONObject myJsonObject = new JSONObject(date);
                getSecondVersion(myJsonObject);
                getSecondEntity();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void getSecondVersion(JSONObject myJsonObject) {
        // The anonymous subclass supplies parse, which turns each JSON object into a
        // SingleSkillEntity for getObjects.
        MResult<SingleSkillEntity> entity = new MResult<SingleSkillEntity>(myJsonObject) {

            @Override
            public SingleSkillEntity parse(JSONObject jsonObject) {

                return new SingleSkillEntity(jsonObject);
            }
        };
        // 获取大类对应的二级版本号
        for (int i = 0; i < entity.getObjects().size(); i++) {
            if (parentId.equals(entity.getObjects().get(i).getId())) {
                secondVersion = sysInfo.getSkill_type_version().split(";")[i];
            }
        }
    }

    /**
     * 获取二级类
     */
    private void getSecondEntity() {
        // Second-level data is cached per parent id and version. An empty cache entry triggers a
        // network request whose handler, case GET_ALL_SKILLS_2, saves the result and calls refresh.
        if (SkillUtil.getDate(this, "Second" + this.parentId + secondVersion).equals("")) {
            this.netRequestFactory.getSkills(parentId);

        } else {
            String date = SkillUtil.getDate(this,
                    "Second" + this.parentId + secondVersion);
            try {
                JSONObject myJsonObject = new JSONObject(date);
                refresh(myJsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void callBackForBeforeExecute(XtomNetTask netTask) {

    }

    @Override
    protected void callBackForFinish(XtomNetTask netTask) {

    }

    @Override
    public void processWhenSuccess(XtomNetWorker netWorker, XtomNetTask task, Object result) {
        BaseResult baseResult = null;
        // Catalogue results arrive as a raw JSONObject, so they are wrapped only to read the
        // status. Other task types already deliver a BaseResult.
        if (task.getType() == NetTaskType.GET_ALL_SKILLS || task.getType() == NetTaskType.GET_ALL_SKILLS_2) {
            baseResult = new BaseResult((JSONObject) result);
        } else {
            baseResult = (BaseResult) result;
        }

        // Status 0 together with error_code 200 is treated as an expired token and passed to the
        // base handler. Every other result is dispatched with the original object rather than the
        // wrapper, so the catalogue cases can cast it to JSONObject.
        if (baseResult.getStatus() == 0
                && baseResult.getError_code() == 200) {
            EFrameLoggerUtil.d("EFrameActivity",
                    "\t======token is out date when " + task.getType() + " task execute.======");
            super.doWhenTokenOutDate(task);
        } else {
            lastTask = null;
            callBackForSuccess(task, result);
        }
    }

    @Override
    protected void callBackForSuccess(XtomNetTask netTask, Object result) {
        // Dispatch on task type. Types that are not listed are ignored.
        switch (netTask.getType()) {
            case NetTaskType.GET_ALL_SKILLS:
                // Saved under the same key that checkVersionStart reads, so the next start for
                // this version skips the download.
                SkillUtil.saveDate(this,
                        "Large" +
                                sysInfo.getActivity_type_version(),
                        result.toString());
                getSecondVersion((JSONObject) result);
                getSecondEntity();
                break;
            case NetTaskType.GET_ALL_SKILLS_2:
                // secondVersion was already set by getSecondVersion on the way here, so this key
                // matches the one that getSecondEntity found empty.
                SkillUtil.saveDate(this,
                        "Second" + parentId + secondVersion,
                        result.toString());
                refresh((JSONObject) result);
                break;

            case NetTaskType.GET_P_SKILL:
                doWhenGetPSkillFinish(result);
                break;

            case NetTaskType.SAVE_P_SKILL:
                dealWithSaveSkillResult(result);
                break;

            case NetTaskType.UPLOAD_PICTURE:
                doWhenUploadPictureFinish(result);
                break;

            case NetTaskType.GET_PERSON_SKILL_SINGLE:
                doWhenGetPrizeFinishFinish(result);
                break;
        }
    }

    /**
     * 收到获取荣誉/资质的回调结果
     *
     * @param result
     */
    private void doWhenGetPrizeFinishFinish(Object result) {
        // Only a status of 1 with at least one object is used, and only the first object is read.
        MResult<PersonSkillSingleEntity> myResult = (MResult<PersonSkillSingleEntity>) result;
        if (myResult.getStatus() == 1
                && !myResult.getObjects().isEmpty()) {

            ArrayList<PrizeEntity> pirzes = myResult.getObjects().get(0).getPrize_list();
            // The rows are rebuilt from the server list. Outfit maps to the diploma source, prize
            // maps to the name, and the image list is reused as the row's pictures.
            addDiplomaEntities.clear();
            if (pirzes.size() != 0) {
                for (int i = 0; i < pirzes.size(); i++) {
                    AddDiplomaEntity entity = new AddDiplomaEntity();
                    entity.setDiplomaFrom(pirzes.get(i).getOutfit());
                    entity.setDipomaName(pirzes.get(i).getPrize());
                    entity.setPics(pirzes.get(i).getImage_list());
                    addDiplomaEntities.add(entity);
                }

                // An open value of "0" leaves the price off. Any other value turns it on and puts
                // the stored price into the field. Open and price are read only when at least one
                // prize exists.
                if (myResult.getObjects().get(0).getOpen().equals("0")) { //如果未开启自动添加
                    autoAttend = false;
                } else {
                    autoAttend = true;
                    attendPice = myResult.getObjects().get(0).getPrice();
                    edit_price.setText(attendPice);
                }
                dealWithChagePriceLayout();

                aproveAdatper.notifyDataSetChanged();
                ListViewHightUtils.setListViewHeightBasedOnChildren(approveList);
            } else {
                // With no prizes the cleared list gets one blank row, so the second page still
                // offers an empty form.
                addDiplomaEntities.add(new AddDiplomaEntity());
            }

        }
    }

    private void doWhenUploadPictureFinish(Object result) {
        MResult<HuaQianPicture> pictureResult = (MResult<HuaQianPicture>) result;
        if (pictureResult.getStatus() == 1
                && !pictureResult.getObjects().isEmpty()) {

            HuaQianPicture picture = pictureResult.getObjects().get(0);

            // currentPosition holds row * 10 + cell, so dividing by 10 gives the row. For example,
            // 12 means row 1.
            addDiplomaEntities.get(currentPosition / 10).getPics().add(picture);

            GridView gridView = (GridView) approveList.getChildAt(currentPosition / 10).findViewById(R.id.albumImageGridView);

            DiplomaAdapter gridAdapter = (DiplomaAdapter) gridView.getAdapter();

            // DiplomaAdapter keeps its own copy of the picture list. The new picture is therefore
            // added both to the entity and to the grid's copy before the notify.
            gridAdapter.pics.add(picture);
            gridAdapter.notifyDataSetChanged();

        } else {
            // Every failed or empty upload result is reported with the same image-too-large toast.
            Toast.makeText(this, "上传图片失败，图片太大", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 配置填充数据
     *
     * @param result
     */
    private void doWhenGetPSkillFinish(Object result) {
        MResult<PeopleSkillListEntity1> myResult = (MResult<PeopleSkillListEntity1>) result;
        // GET_P_SKILL serves two purposes. After refresh it fills the form. After a save in the
        // registration flow, with saveTags set, it feeds the push tag setup instead.
        if (myResult.getStatus() == 1) {
            if (saveTags) {
                saveTagsToServer(myResult.getObjects());
            } else {
                refresEntity2(myResult.getObjects());
            }
        }
    }

    /**
     * Set only in dealWithSaveSkillResult for the registration flow.
     */
    private boolean saveTags = false; //是否保存标签

    /**
     * 保存标签
     *
     * @param list
     */
    private void saveTagsToServer(ArrayList<PeopleSkillListEntity1> list) {
        ArrayList<String> ids = new ArrayList<String>();
        // Collects distinct second-level ids with a linear search. For example, ["a","b","a"]
        // becomes ["a","b"].
        for (int i = 0; i < list.size(); i++) {
            String id = list.get(i).getSecond_id();
            boolean has = false;
            for (int j = 0; j < ids.size(); j++) {
                if (ids.get(j).equals(id)) {
                    has = true;
                }
            }
            if (!has) {
                ids.add(id);
            }
        }
        // A return value of 0 counts as success. The dialog typed 101 then finishes the screen
        // with RESULT_OK through dealWithDialogConfirmClick. Any other code is shown in a toast
        // and the screen stays open.
        int setTagResult = GeTuiMethod.setTag(this, ids);
        if (setTagResult == 0) {
            confirmWindow.setHintText("技能添加成功，请等待审核");
            confirmWindow.hideLeftBtn();
            confirmWindow.setType(101);
            confirmWindow.setRightBtnText("确定");
            confirmWindow.show();
        } else {
            XtomToastUtil.showShortToast(setSkillActivity.this, "tag设置错误:" + setTagResult);
        }
    }


    @Override
    protected void dealWithDialogConfirmClick() {
        super.dealWithDialogConfirmClick();
        // Type 101 is set only by saveTagsToServer after the push tags succeed.
        switch (confirmWindow.getType()) {
            case 101:
                setResult(RESULT_OK);
                finish();
                break;

        }
    }

    /**
     * 处理保存技能的回调
     */
    private void dealWithSaveSkillResult(Object result) {
        BaseResult myResult = (BaseResult) result;
        if (myResult.getStatus() == 1) {
            // In the registration flow, isRegist "1" fetches the saved skills again, this time to
            // set push tags before closing. Otherwise "0" reports RESULT_OK and any other value
            // simply finishes. A status other than 1 does nothing.
            if (isRegist.equals("1")) { // 从注册跳过来的
                saveTags = true;
                this.netRequestFactory.getPersonSkill(huaqian.getPersonInfo().getToken(),
                        huaqian.getPersonInfo().getuId());
            } else {
                if (isRegist.equals("0")) { // 跳过来编辑的
                    setResult(RESULT_OK);
                }
                finish();
            }
        }
    }

    /**
     * 在这里请求初始化后的服务器数据
     */
    private void refresh(JSONObject myJsonObject) {
        MResult<SingleSkillEntity2> entitys = new MResult<SingleSkillEntity2>(
                myJsonObject) {

            @Override
            public SingleSkillEntity2 parse(JSONObject jsonObject) {
                return new SingleSkillEntity2(jsonObject);
            }
        };
        // 根据二级技能id获取想要的实体
        for (int i = 0; i < entitys.getObjects().size(); i++) {
            if (entitys.getObjects().get(i).getId()
                    .equals(entity2Id)) {
                entity2 = entitys.getObjects().get(i);
            }
        }
        if (entity2 != null) {
            textCenter.setText(entity2.getName());
        }
        // saveTags is still false at this point, so the result goes to refresEntity2 to fill the
        // form.
        this.netRequestFactory.getPersonSkill(huaqian.getPersonInfo().getToken(),
                huaqian.getPersonInfo().getuId());
    }

    /**
     * 请求服务器之后在这里填充现有数据
     *
     * @param peopleSkillEntitys
     */
    private void refresEntity2(ArrayList<PeopleSkillListEntity1> peopleSkillEntitys) {
        // 创建一个ID数组用于当作标志判断
        ArrayList<String> idList = new ArrayList<String>();

        // 找到当前二级技能，填充内容并记录已选标签的ID
        for (int i = 0; i < peopleSkillEntitys.size(); i++) {
            // Each saved skill with this second-level id supplies the description text and the ids
            // of its selected tags.
            if (peopleSkillEntitys.get(i).getSecond_id()
                    .equals(entity2Id)) {
                editText.setText(peopleSkillEntitys.get(i).getContent());
                ArrayList<SkillEntity> listSKill = peopleSkillEntitys.get(i).getSkillList();
                for (int j = 0; j < listSKill.size(); j++) {
                    idList.add(listSKill.get(j).getId());
                }
            }
        }
        // Marks every catalogue tag whose id appears in idList. Tags are only set to "1" here and
        // never reset. For example, idList ["7"] selects every fourth-level entry with id 7 in any
        // group.
        for (int i = 0; i < entity2.getEntitylist3().size(); i++) {
            SingleSkillEntity3 entity3 = entity2.getEntitylist3().get(i);
            for (int j = 0; j < entity3.getEntitylist4().size(); j++) {
                for (int k = 0; k < idList.size(); k++) {
                    if (idList.get(k).equals(entity3.getEntitylist4().get(j).getId())) {
                        entity3.getEntitylist4().get(j).setIsSelected("1");
                    }
                }
            }
        }
        for (int i = 0; i < entity2.getEntitylist3().size(); i++) {
            // Groups whose name contains "年龄" are left out, so they are neither shown nor sent by
            // getTemp.
            if (entity2.getEntitylist3().get(i).getName().contains("年龄")) {

            } else {
                entity3List.add(entity2.getEntitylist3().get(i));
            }
        }
        adapter = new SkillAdapter();
        listView.setAdapter(adapter);
        // Sizes listView to fit its FlowRadioGroup rows.
        ListViewHightUtils.setLVContainsFlowRadioGroupHeight(setSkillActivity.this, listView);
    }

    /**
     * Reads the intent extras on every start. After a restore, the blank entry and the server
     * fetch are skipped because onRestoreInstanceState supplies the diploma entries.
     */
    @Override
    protected void initParameter() {
        this.isRegist = getIntent().getStringExtra("isRegist");
        this.entity2Id = getIntent().getStringExtra("entity2Id");
        this.parentId = getIntent().getStringExtra("parentId");
        if (!formBundle) {
            addDiplomaEntities.add(new AddDiplomaEntity());

            this.netRequestFactory.getPersonSkillSingle(token, entity2Id);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        System.out.println("---onSaveInstanceState");
        // Clearing first leaves only the keys below plus whatever the base class adds.
        outState.clear();
        outState.putBoolean("hasDestory", true);
        // currentPosition is kept so that an upload finishing after recreation goes to the same
        // row.
        outState.putInt("currentPosition", currentPosition);
        // The rows are saved after saveDateToDiplomaEntitys has copied the typed text into them,
        // which happens in the photo button handlers.
        outState.putSerializable("diplomEentitys", addDiplomaEntities);
        outState.putString("isRegist", isRegist);
        outState.putString("entity2Id", entity2Id);
        outState.putString("parentId", parentId);
        outState.putBoolean("autoAttend", autoAttend);
        outState.putString("attendPice", attendPice);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        System.out.println("---onRestoreInstanceState");

        this.isRegist = savedInstanceState.getString("isRegist");
        this.entity2Id = savedInstanceState.getString("entity2Id");
        this.parentId = savedInstanceState.getString("parentId");
        this.autoAttend = savedInstanceState.getBoolean("autoAttend");
        this.attendPice = savedInstanceState.getString("attendPice");
        this.currentPosition = savedInstanceState.getInt("currentPosition");
        addDiplomaEntities.clear();
        // The cleared old list is discarded and the field now points to the deserialized list.
        addDiplomaEntities = (ArrayList<AddDiplomaEntity>) savedInstanceState.getSerializable("diplomEentitys");

        if (savedInstanceState.getBoolean("hasDestory")) {
            formBundle = true;
        }

        if (formBundle) {
            // The adapter reads the field directly, so a notify shows the restored rows. The price
            // layout is refreshed only when auto attendance was on, because an off state matches
            // the default layout.
            aproveAdatper.notifyDataSetChanged();
            if (autoAttend) {
                edit_price.setText(attendPice);
                dealWithChagePriceLayout();
            }
        }
        // Releases a ThreadShow that is waiting to hand on a crop result.
        restoreOver = true;
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void findView() {
        super.findView();
        // The left button goes back one page or closes. The right button advances or saves.
        this.textRight.setOnClickListener(this);
        this.textLeft.setOnClickListener(this);
        this.textLeft.setText("上一步");
        this.textRight.setText("确定");

        this.listView = (ListView) findViewById(R.id.listView);
        this.editText = (EditText) findViewById(R.id.editText);
        approveList = (ListView) findViewById(R.id.approveList);

        bt_hasPrice = (ImageView) findViewById(R.id.bt_hasPrice);
        edit_price_layout = (LinearLayout) findViewById(R.id.edit_price_layout);
        edit_price = (EditText) findViewById(R.id.edit_price);
        unitCost = (TextView) findViewById(R.id.unitCost);

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        approveLayout = (LinearLayout) findViewById(R.id.approveLayout);
        footView = (LinearLayout) findViewById(R.id.footView);
    }

    @Override
    protected void setListener() {
        bt_hasPrice.setOnClickListener(this);
        aproveAdatper = new AddProveAdapter();
        approveList.setAdapter(aproveAdatper);
        ListViewHightUtils.setListViewHeightBasedOnChildren(approveList);
        // KeyboardUtil writes into edit_price and unitCost.
        keyBoard = new KeyboardUtil(setSkillActivity.this, this, edit_price, unitCost);
        edit_price.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The input type is switched to TYPE_NULL around showKeyboard and then restored.
                // Because the touch is consumed, the price is entered through KeyboardUtil.
                int inputback = edit_price.getInputType();
                edit_price.setInputType(InputType.TYPE_NULL);
                keyBoard.showKeyboard();
                edit_price.setInputType(inputback);
                return true;
            }
        });
    }


    private void saveDateToDiplomaEntitys() {


        // Copies the typed text from each row view back into its entity. It must run before
        // anything that rebuilds the rows, because getView re-inflates each row from the entities
        // and unsaved text would be lost. It assumes child i of approveList is row i.
        for (int i = 0; i < addDiplomaEntities.size(); i++) {
            View view = approveList.getChildAt(i);
            EditText fromTv = (EditText) view.findViewById(R.id.diplomaFrom);
            EditText nameTv = (EditText) view.findViewById(R.id.diplomaName);

            addDiplomaEntities.get(i).setDiplomaFrom(fromTv.getText().toString());
            addDiplomaEntities.get(i).setDipomaName(nameTv.getText().toString());
        }
    }

    private void openOptionWindow() {
        XtomBaseUtil.hideKeybordIfShow(this);
        // The popup is created once. Its listeners are set again on every open, and both buttons
        // are handled in onClick through R.id.button1 and R.id.button2.
        if (optionWindow == null) {
            optionWindow = new PopupMenuWindow(this);
            optionWindow.setButton1Text("相机");
            optionWindow.setButton2Text("相册");
        }
        optionWindow.setButton1Listener(this);
        optionWindow.setButton2Listener(this);
        optionWindow.setButton3Visable(View.GONE);
        optionWindow.setButton4Visable(View.GONE);
        optionWindow.show();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.textLeft:
                // On the honour page, back returns to the skill page instead of closing.
                if (pageState == 0) {
                    finish();
                } else {
                    pageState = 0;
                    textRight.setText("确定");
                    footView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.VISIBLE);
                    approveLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.textRight:
                upDate();
                break;
            case R.id.button1:
                // Typed text is saved before leaving for the camera or gallery, so the rows
                // serialized by onSaveInstanceState include it.
                saveDateToDiplomaEntitys();
                dealWithTakePhotoClick();
                break;
            case R.id.button2:
                saveDateToDiplomaEntitys();
                dealWithSelectPhotoClick();
                break;
            case R.id.bt_hasPrice:
                dealWithHasPiceClick();
                break;
        }
    }

    private void dealWithHasPiceClick() {
        // Flips autoAttend. When it is switched on, the scroll is posted so it happens after the
        // price field becomes visible.
        if (!autoAttend) {
            autoAttend = true;
        } else {
            autoAttend = false;
        }
        dealWithChagePriceLayout();
        if (autoAttend) {
            mHandler.post(new Runnable() {
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }
    }

    /**
     * 跟随布局改变
     */
    private void dealWithChagePriceLayout() {
        // The switch drawable and the price field visibility both follow autoAttend.
        if (autoAttend) {
            bt_hasPrice.setBackgroundDrawable(getResources().getDrawable(R.drawable.bt_kai));
            edit_price_layout.setVisibility(View.VISIBLE);
        } else {
            bt_hasPrice.setBackgroundDrawable(getResources().getDrawable(R.drawable.bt_guan));
            edit_price_layout.setVisibility(View.GONE);
        }
    }

    private void dealWithSelectPhotoClick() {
        // Clearing the flag before leaving means that only a recreation during the photo screen
        // sets it again through onCreate.
        formBundle = false;
        optionWindow.dismiss();
        selectPhoto();
    }

    private void dealWithTakePhotoClick() {
        formBundle = false;
        optionWindow.dismiss();
        takePhoto();
    }

    @Override
    protected void doWhenCropPhotoFinish(int resultCode, Intent data) {
        super.doWhenCropPhotoFinish(resultCode, data);
        System.out.println("///doWhenCropPhotoFinish 走一个");
        // On a matching model after recreation, the upload waits on a background thread until the
        // restore has finished. In every other case it starts at once.
        if (Build.MODEL.contains("SM") && formBundle) {// 只有三星能够执行
            new Thread(new ThreadShow(resultCode)).start();
        } else {
            whenCropFinish(resultCode);
        }
    }


    private void whenCropFinish(int resultCode) {
        if (resultCode == RESULT_OK) {
            try {
                System.out.println("///croppedImagePath" + croppedImagePath);
                // croppedImagePath is set by the base class. Exceptions are only printed, so a
                // failed start shows nothing to the user.
                netRequestFactory.uploadPicture(token, "10", croppedImagePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 等待数据恢复完成后再处理裁剪结果
     */
    class ThreadShow implements Runnable {
        int resultCode;

        public ThreadShow(int result) {
            this.resultCode = result;
        }

        @Override
        public void run() {
            while (threadFalg) {
                try {
                    Thread.sleep(200);
                    if (restoreOver) { // 当 数据恢复完成的时候
                        threadFalg = false;
                        Message msg = new Message();
                        msg.what = 2;
                        Bundle bundle = new Bundle();
                        bundle.putInt("result", resultCode);
                        msg.setData(bundle);
                        imageLoadHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Loop condition for ThreadShow. It is set false once the message has been sent.
     */
    boolean threadFalg = true;
    /**
     * Created during construction on the main thread, so its handleMessage runs there.
     */
    private Handler imageLoadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    System.out.println("//imageLoadHandler  msg.what==2");
                    whenCropFinish(msg.getData().getInt("result"));
                    break;
            }
        }

    };

    private void upDate() {
        // Encodes the selected tags before validation, because both pages send the same value.
        String temp = getTemp();
        boolean selectTypeE4 = false; //是否选择了服务类型标签
        boolean hasType = false;
        // When a "服务类型" group exists, at least one of its tags must be selected.
        for (int i = 0; i < entity3List.size(); i++) {
            if (entity3List.get(i).getName().equals("服务类型")) {
                hasType = true;
                for (int j = 0; j < entity3List.get(i).getEntitylist4().size(); j++) {
                    if (entity3List.get(i).getEntitylist4().get(j).getIsSelected().equals("1")) {
                        selectTypeE4 = true;
                    }
                }
            }
        }
        if (hasType && !selectTypeE4) {
            XtomToastUtil.showShortToast(this, "请选择服务类型");
        } else if (editText.getText().toString().trim().length() < 20) {
            XtomToastUtil.showShortToast(this, "技能优势不能少于20字");
        } else if (autoAttend && edit_price.getText().toString().trim().equals("")) {
            XtomToastUtil.showShortToast(this, "请输入价格");
        } else {
            // On the skill page, passing validation switches to the honour page. Only the honour
            // page runs the row checks and sends the save.
            if (pageState != 0) { // 如果是在增加技能信息的界面进行操作

                saveDateToDiplomaEntitys();

                for (int i = 0; i < addDiplomaEntities.size(); i++) {
                    AddDiplomaEntity entity = addDiplomaEntities.get(i);

                    // Rejects a row that is partly filled, meaning some but not all of source,
                    // name and pictures are present. A row with all three blank is accepted and
                    // sent as empty strings. For example, a name with no photo is rejected.
                    if (((entity.getDiplomaFrom().trim().equals("")
                            || entity.getDipomaName().trim().equals(""))
                            || entity.getPics().size() == 0)
                            && (!(entity.getDiplomaFrom().trim().equals(""))
                            || !(entity.getDipomaName().trim().equals(""))
                            || !(entity.getPics().size() == 0))
                            ) {
                        XtomToastUtil.showShortToast(this, "请将 荣誉/资质 补充完整");
                        return;
                    }
                }

                String prize = "";
                String outfit = "";
                String ids = "";
                String prize_1 = "";
                String outfit_1 = "";
                String ids_1 = "";
                String prize_2 = "";
                String outfit_2 = "";
                String ids_2 = "";

                // Only rows 0 to 2 are sent, in the three slot groups. The add button is hidden on
                // row index 2, so the interface cannot create more than three rows.
                for (int i = 0; i < addDiplomaEntities.size(); i++) {

                    if (i == 0) {
                        prize = getDetailDateFromList(i)[0];
                        outfit = getDetailDateFromList(i)[1];
                        ids = getDetailDateFromList(i)[2];
                        //将剩余的id当作一个字符串放进去
                    }
                    if (i == 1) {
                        prize_1 = getDetailDateFromList(i)[0];
                        outfit_1 = getDetailDateFromList(i)[1];
                        ids_1 = getDetailDateFromList(i)[2];

                    }
                    if (i == 2) {
                        prize_2 = getDetailDateFromList(i)[0];
                        outfit_2 = getDetailDateFromList(i)[1];
                        ids_2 = getDetailDateFromList(i)[2];

                    }

                }
                String open = "";
                String price = "";

                // Open is sent as "1" with the trimmed price, or "0" with an empty price.
                if (autoAttend) {
                    open = "1";
                    price = edit_price.getText().toString().trim();
                } else {
                    open = "0";
                    price = "";
                }
                netRequestFactory.savePersonalSkill(token,
                        temp, entity2Id, editText.getText().toString().trim(),
                        prize, outfit, ids,
                        prize_1, outfit_1, ids_1,
                        prize_2, outfit_2, ids_2,
                        open, price);
            } else {
                pageState = 1;
                textRight.setText("完成");
                footView.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                approveLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns name, source and the comma-joined picture ids. Each id uses getImageId and falls
     * back to getId when that is null or empty. For example, image ids "12", "" (with getId "30")
     * and "7" give "12,30,7".
     */
    private String[] getDetailDateFromList(int i) {
        AddDiplomaEntity entity = addDiplomaEntities.get(i);
        String name = entity.getDipomaName();
        String prize_what = entity.getDiplomaFrom();
        String ids = "";
        for (int j = 0; j < entity.getPics().size(); j++) {
            String id = entity.getPics().get(j).getImageId();
            //判断image id 是否为空
            if (id == null || id.equals("")) {
                id = entity.getPics().get(j).getId();
                System.out.println("---getId" + id);
            }
            ids += id + ",";
        }
        if (ids.endsWith(",")) {
            ids = ids.substring(0, ids.length() - 1);
        }
        return new String[]{name, prize_what, ids};

    }

    // 获取temp的数据
    private String getTemp() {
        // Builds "groupId:tagId,tagId;groupId:tagId" and omits groups with nothing selected. For
        // example, group A with tags 3 and 5, group B with none, and group C with tag 9 give
        // "A:3,5;C:9". The result is empty when nothing is selected.
        String temp = "";
        for (int i = 0; i < entity3List.size(); i++) {
            String temp1 = entity3List.get(i).getId() + ":";
            ArrayList<SingleSkillEntity4> list = entity3List.get(i).getEntitylist4();
            for (int j = 0; j < list.size(); j++) {
                if (list.get(j).getIsSelected().equals("1")) {
                    temp1 += list.get(j).getId() + ",";
                }
            }
            if (temp1.endsWith(",")) {
                temp1 = temp1.substring(0, temp1.length() - 1);
                temp += temp1 + ";";
            }
        }
        if (temp.endsWith(";")) {
            temp = temp.substring(0, temp.length() - 1);
        }
        return temp;
    }

    // 填充 适配器
    class SkillAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One row per group. A new view is inflated on every call and convertView is ignored.
            return entity3List.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = View.inflate(setSkillActivity.this, R.layout.item_set_skill, null);
            TextView name = (TextView) view.findViewById(R.id.name);
            FlowRadioGroup skill = (FlowRadioGroup) view.findViewById(R.id.skill);

            name.setText(entity3List.get(position).getName());
            fitSkill(skill, entity3List.get(position).getEntitylist4());

            return view;
        }

        /**
         * 填充技能标签
         */

        private void fitSkill(FlowRadioGroup view, ArrayList<SingleSkillEntity4> List) {
            // The tag buttons are rebuilt on every bind from the current isSelected values.
            view.removeAllViews();
            if (List.size() == 0) {

            } else {
                for (int i = 0; i < List.size(); i++) {
                    final SingleSkillEntity4 entity4 = List.get(i);
                    final String text = entity4.getName();
                    final RadioButton serviceBt1 = new RadioButton(setSkillActivity.this);
                    // A transparent button drawable hides the radio circle, so only the text and
                    // the background show the state.
                    serviceBt1.setButtonDrawable(android.R.color.transparent);
                    serviceBt1.setText(text);
                    if (entity4.getIsSelected().equals("0")) {
                        serviceBt1.setTextColor(Color.parseColor("#686868"));
                        serviceBt1.setBackgroundResource(R.drawable.bg_view_gray1);
                    } else {
                        serviceBt1.setTextColor(Color.parseColor("#ffffff"));
                        serviceBt1.setBackgroundResource(R.drawable.bg_view_yellow);
                    }
                    serviceBt1.setTextSize(10);
                    serviceBt1.setGravity(Gravity.CENTER);
                    // Tags with an empty name are added but hidden.
                    if (text.equals("") || text.length() == 0) {
                        serviceBt1.setVisibility(View.GONE);
                    }
                    serviceBt1.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Toggles the entity's flag in place, so getTemp and upDate see the
                            // selection without reading the views.
                            if (entity4.getIsSelected().equals("0")) {
                                entity4.setIsSelected("1");
                                serviceBt1.setTextColor(Color.parseColor("#ffffff"));
                                serviceBt1.setBackgroundResource(R.drawable.bg_view_yellow);
                            } else {
                                entity4.setIsSelected("0");
                                serviceBt1.setTextColor(Color.parseColor("#686868"));
                                serviceBt1.setBackgroundResource(R.drawable.bg_view_gray1);
                            }
                        }
                    });
                    view.addView(serviceBt1);
                }
            }
        }
    }

    class AddProveAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return addDiplomaEntities.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View view = View.inflate(setSkillActivity.this, R.layout.item_add_prove, null);
            EditText diplomaName = (EditText) view.findViewById(R.id.diplomaName);
            EditText diplomaFrom = (EditText) view.findViewById(R.id.diplomaFrom);
            GridView albumImageGridView = (GridView) view.findViewById(R.id.albumImageGridView);
            LinearLayout deleteDiploma = (LinearLayout) view.findViewById(R.id.deleteDiploma);
            RelativeLayout addView_1 = (RelativeLayout) view.findViewById(R.id.addView_1);
            ImageView addView_2 = (ImageView) view.findViewById(R.id.addView_2);
            View divideView = view.findViewById(R.id.divideView);

            // The add button appears only on the last row, and not when that row is index 2, which
            // caps the list at three rows.
            if (position == (addDiplomaEntities.size() - 1) && position != 2) {
                addView_1.setVisibility(View.VISIBLE);
                addView_2.setVisibility(View.VISIBLE);
                divideView.setVisibility(View.GONE);
            } else {
                addView_1.setVisibility(View.GONE);
                addView_2.setVisibility(View.GONE);
                divideView.setVisibility(View.VISIBLE);
            }

            // The delete control is hidden only when row 0 is the sole row, so at least one row
            // always remains.
            if (position == 0 && addDiplomaEntities.size() == 1) { //第一个
                deleteDiploma.setVisibility(View.INVISIBLE);
            } else {
                deleteDiploma.setVisibility(View.VISIBLE);
            }


            AddDiplomaEntity entity = addDiplomaEntities.get(position);
            diplomaName.setText(entity.getDipomaName());
            diplomaFrom.setText(entity.getDiplomaFrom());

            // Each grid gets its own copy of the row's pictures plus the row index, which is later
            // used to encode currentPosition.
            DiplomaAdapter diplomaAdapter = new DiplomaAdapter(entity.getPics(), position);

            albumImageGridView.setAdapter(diplomaAdapter);

            addView_2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Typed text is saved before the rebuild, because the new views are filled
                    // from the entities.
                    saveDateToDiplomaEntitys();
                    addDiplomaEntities.add(new AddDiplomaEntity());
                    refreshSelef();
                }
            });

            deleteDiploma.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveDateToDiplomaEntitys();
                    // position is fixed when the row is bound, and the notify rebinds every row
                    // with new positions.
                    addDiplomaEntities.remove(position);
                    refreshSelef();
                }
            });
            return view;
        }

        private void refreshSelef() {
            notifyDataSetChanged();
            ListViewHightUtils.setListViewHeightBasedOnChildren(approveList);
        }
    }

    private class DiplomaAdapter extends BaseAdapter {

        ArrayList<HuaQianPicture> pics = new ArrayList<HuaQianPicture>();
        private int indexOfMother;

        public DiplomaAdapter(ArrayList<HuaQianPicture> objects, int indexOf) {
            pics.clear();
            pics.addAll(objects);
            indexOfMother = indexOf;
        }

        @Override
        public int getCount() {
            // While the row has fewer than three pictures, an extra last cell acts as the add
            // button. For example, 0 pictures give 1 cell, 2 give 3 cells, and 3 give 3 cells with
            // no add cell.
            if (pics.size() <= 2) { // 图片不超过2张时多显示一个添加按钮，最多显示3个
                return pics.size() + 1;
            } else {
                return 3;
            }
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = View.inflate(setSkillActivity.this, R.layout.item_dploma_pic, null);
            ImageView pic = (ImageView) view.findViewById(R.id.pic);
            ImageView delePic = (ImageView) view.findViewById(R.id.delePic);

            // The cell just past the last picture is the add cell.
            if (pics.size() == position) {
                pic.setImageResource(R.drawable.add_diploma_pic);
                delePic.setVisibility(View.GONE);
                pic.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Encodes row and cell as row * 10 + cell. For example, row 2, cell 1
                        // gives 21. doWhenUploadPictureFinish uses only the row part.
                        currentPosition = indexOfMother * 10 + position;
                        openOptionWindow();
                    }
                });
            } else {

                BitmapUtils utils = new BitmapUtils(setSkillActivity.this);
                // Loads the picture from getImagePath into the cell.
                utils.display(pic, pics.get(position).getImagePath());

                delePic.setVisibility(View.VISIBLE);

                pic.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

            }

            delePic.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Removes the picture from both the entity and this adapter's copy, so the two
                    // stay aligned for later uploads and for getDetailDateFromList.
                    addDiplomaEntities.get(indexOfMother).getPics().remove(position);
                    pics.remove(position);
                    refrshSelf();
                }
            });
            return view;
        }

        private void refrshSelf() {
            notifyDataSetChanged();
        }
    }


    /**
     * Holds -1 until an add cell is tapped. It is saved and restored together with the rows.
     */
    private int currentPosition = -1;

    @Override
    public void onBackPressed() {
        // The system back key closes the screen even on the honour page, unlike textLeft.
        finish();
    }

}
