/*
 * Lets the user tick phone contacts and import them as members. init reads the intent extras, sets
 * up the toolbar and asks for READ_CONTACTS if needed. readContacts then loads, letters and sorts
 * the contacts on an io thread, and afterwards builds the adapter and filter watcher on the main
 * thread. Filtering shows a narrowed list holding the same GroupMemberBean objects as dataList, so
 * ticks survive a filter change. The "完成" action either posts the merged, deduplicated list on
 * EventBus and closes, or sends it as JSON to the presenter with the screen's id.
 */
package com.example.zheqiyun.view.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.zheqiyun.R;
import com.example.zheqiyun.bean.MemberBean;
import com.example.zheqiyun.contract.MemberImportContract;
import com.example.zheqiyun.event.EventClass;
import com.example.zheqiyun.presenter.MemberImportPresenter;
import com.example.zheqiyun.util.CustomToolbarHelper;
import com.example.zheqiyun.util.Pinyin4j;
import com.example.zheqiyun.weight.list.CharacterParser;
import com.example.zheqiyun.weight.list.ClearEditText;
import com.example.zheqiyun.weight.list.GroupMemberBean;
import com.example.zheqiyun.weight.list.PinyinComparator;
import com.example.zheqiyun.weight.list.SortGroupMemberAdapter;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.greenrobot.eventbus.EventBus;

public class MemberImportActivity extends BaseTitleActivity<MemberImportContract.Presenter> implements SectionIndexer, MemberImportContract.View {
    @BindView(R.id.filter_edit)
    ClearEditText filterEdit;
    @BindView(R.id.country_lvcountry)
    ListView mListView;

    @BindView(R.id.title_layout_no_friends)
    TextView emptyTv;
    @BindView(R.id.title_layout_catalog)
    TextView titleLayoutCatalog;
    @BindView(R.id.title_layout)
    LinearLayout titleLayout;
    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;

    /**
     * 上次第一个可见元素
     */
    private int lastFirstVisibleItem = -1;

    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;

    private SortGroupMemberAdapter adapter;
    private List<GroupMemberBean> dataList = new ArrayList<>();

    /**
     * Selects the title, the member type and, in init, which lists are read; init calls equals on
     * it, so the intent must carry "flag".
     */
    private String flag;
    /**
     * Target passed to importMember when not creating; stays 0 if the intent has no "id".
     */
    private int id;
    /**
     * True unless the intent says otherwise; decides between posting an event and calling the
     * presenter.
     */
    private Boolean isCreate = true;
    /**
     * Members already chosen before this screen, read from the intent only when creating; they go
     * ahead of the new picks in the posted list.
     */
    private List<MemberBean> managerList = new ArrayList<>();
    private List<MemberBean> userList = new ArrayList<>();

    @Override
    protected MemberImportContract.Presenter initPresenter() {
        presenter = new MemberImportPresenter(this);
        return presenter;
    }


    @Override
    protected int requestLayout() {
        return R.layout.activity_import_bool;
    }

    @Override
    protected void initToolbar(Toolbar toolbar) {
        helper = new CustomToolbarHelper(this, toolbar);
        helper.showToolBarLeftBack();
    }

    @Override
    protected void init() {
        // The current field values serve as defaults, so a missing extra keeps id 0 and isCreate
        // true.
        id = getIntent().getIntExtra("id", id);
        isCreate = getIntent().getBooleanExtra("isCreate", isCreate);
        flag = getIntent().getStringExtra("flag");
        if (isCreate) {
            // With flag "default" only the user list is handed over, so managerList stays empty.
            if (flag.equals("default")) {
                userList = (ArrayList<MemberBean>) getIntent().getSerializableExtra("userBean");
            } else {
                managerList = (ArrayList<MemberBean>) getIntent().getSerializableExtra("managerBean");
                userList = (ArrayList<MemberBean>) getIntent().getSerializableExtra("userBean");
            }
        }
        initToolbar();
        initPermission();
    }

    private void initToolbar() {
        switch (flag) {
            case "manager":
                helper.showToolBarTitle("导入管理");
                break;
            case "user":
                helper.showToolBarTitle("导入成员");
                break;
            default:
                helper.showToolBarTitle("导入职能");
                break;
        }
        helper.showToolBarRightText("完成", new CustomToolbarHelper.RightClick() {
            @Override
            public void rightClick() {
                ArrayList<MemberBean> list = new ArrayList<>();
                boolean isSelect = false;
                // Both loops read dataList, so contacts ticked before a filter hid them are kept.
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).isCheck()) {
                        isSelect = true;
                    }
                }
                if (isSelect) {
                    if (isCreate) {
                        list.addAll(managerList);
                        list.addAll(userList);
                    }
                    for (int i = 0; i < dataList.size(); i++) {
                        if (dataList.get(i).isCheck()) {
                            MemberBean bean = new MemberBean();
                            bean.setMobile(dataList.get(i).getMobile());
                            bean.setName(dataList.get(i).getName());
                            // Type 2 for manager imports and 3 for every other flag.
                            bean.setType(flag.equals("manager") ? 2 : 3);
                            list.add(bean);
                        }
                    }
                    if (isCreate) {
                        EventBus.getDefault().post(new EventClass.AddMemberEvent(initMember(list)));
                        MemberImportActivity.this.finish();
                    } else {
                        presenter.importMember(id, new Gson().toJson(list));
                    }
                } else {
                    ToastUtils.showShort("请选择联系人");
                }
            }
        });
    }

    /**
     * Removes later entries whose mobile equals an earlier one, keeping the first, and changes the
     * list in place. j runs backward so a removal never skips an unchecked entry. Example with
     * mobiles [A,B,A,C,B]: i=0 removes index 2, giving [A,B,C,B]; i=1 removes index 3, giving
     * [A,B,C]. Every mobile must be non-null, since equals is called on it.
     */
    private ArrayList<MemberBean> initMember(ArrayList<MemberBean> list) {
        for (int i = 0; i < list.size(); i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(i).getMobile().equals(list.get(j).getMobile())) {
                    list.remove(j);
                }
            }
        }
        return list;
    }

    /**
     * 初始化权限
     */
    private void initPermission() {

        // Below Android M the permission is granted at install time, so the contacts are read at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtils.isGranted(Manifest.permission.READ_CONTACTS)) {
                PermissionUtils
                        .permission(Manifest.permission.READ_CONTACTS)
                        .callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                readContacts();
                            }

                            @Override
                            public void onDenied() {
                                // On denial only a toast is shown; the list is never loaded or
                                // shown.
                                ToastUtils.showShort("请允许通讯录权限!");
                            }
                        }).request();
            } else {
                readContacts();
            }
        } else {
            readContacts();
        }
    }

    /**
     * Must run after dataList is filled, since the adapter reads it directly; the section lookups
     * read the adapter's list, which is the filtered one while a filter is typed.
     */
    private void initAdapter() {
        // The toggle is set on the adapter's item, which is the same object held in dataList, so
        // the completion handler sees it.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //选中通讯人
                adapter.getAdapterData().get(position).setCheck(!adapter.getAdapterData().get(position).isCheck());
                adapter.notifyDataSetChanged();
            }
        });

        adapter = new SortGroupMemberAdapter(this, dataList);
        mListView.setAdapter(adapter);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {


            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Guards the get calls below when a filter matches nothing.
                if (adapter.getAdapterData().isEmpty()) {
                    return;
                }
                // Sections are the char codes of the first sort letter, so "A" gives 65 and "#"
                // gives 35.
                int section = getSectionForPosition(firstVisibleItem);
                // At the last item there is no next row, so -1 is used; getPositionForSection(-1)
                // then returns -1 and the push-up block is skipped.
                int nextSection = firstVisibleItem + 1 < adapter.getAdapterData().size() ? getSectionForPosition(firstVisibleItem + 1) : -1;
                int nextSecPosition = getPositionForSection(+nextSection);
                // When the top row changes, the header is reset to its normal place and shows the
                // letter of that row's section.
                if (firstVisibleItem != lastFirstVisibleItem) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)
                            titleLayout.getLayoutParams();
                    params.topMargin = 0;
                    titleLayout.setLayoutParams(params);
                    titleLayoutCatalog.setText(adapter.getAdapterData().get(getPositionForSection(section)).getSortLetters());
                }
                // The next row opens a new section, so the header is pushed up by the overlap.
                // Example: header height 60 and first child bottom 20 give a topMargin of -40.
                if (nextSecPosition == firstVisibleItem + 1) {
                    View childView = view.getChildAt(0);
                    if (childView != null) {
                        int titleHeight = titleLayout.getHeight();
                        int bottom = childView.getBottom();
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)
                                titleLayout.getLayoutParams();
                        if (bottom < titleHeight) {
                            float pushedDistance = bottom - titleHeight;
                            params.topMargin = (int) pushedDistance;
                            titleLayout.setLayoutParams(params);
                        } else {
                            if (params.topMargin != 0) {
                                params.topMargin = 0;
                                titleLayout.setLayoutParams(params);
                            }
                        }
                    }
                }
                lastFirstVisibleItem = firstVisibleItem;
            }
        });
    }

    private void initEdit() {
        filterEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                //当过滤的关键字为空的时候，我们则显示所有的数据
                filterData(s.toString());
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Builds the list once per grant. The comparator and parser are created here, so filterData
     * can only work after this has run.
     */
    @SuppressLint("Range")
    private void readContacts() {
        Observable.create(new ObservableOnSubscribe<List<GroupMemberBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<GroupMemberBean>> emitter) throws Exception {
                // 实例化汉字转拼音类
                pinyinComparator = new PinyinComparator();
                characterParser = CharacterParser.getInstance();
                Cursor cursor = null;
                try {
                    // 查询联系人数据（这里返回真机通讯录联系人姓名和手机号）
                    cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, null, null, null);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            // 获取联系人姓名
                            String name = cursor.getString(cursor.getColumnIndex(
                                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                            // 获取联系人手机号
                            String phoneNumber = cursor.getString(cursor.getColumnIndex(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER));
                            //整合联系人数据（将获取的真机联系人数据转换成我们项目所需要的数据）
                            GroupMemberBean bean = new GroupMemberBean();
                            bean.setCheck(false);
                            bean.setMobile(phoneNumber);
                            bean.setName(name);
                            // Rows are added to the shared dataList from the io thread; the
                            // adapter is only built after emission.
                            dataList.add(bean);
                        }
                    }

                } catch (Exception e) {
                    // After an exception part way through the cursor, the rows read so far are
                    // still sorted and emitted, because the cursor is not null.
                    e.printStackTrace();
                } finally {
                    // 查询失败时不发送结果
                    if (cursor != null) {
                        cursor.close();
                        // 获取联系人后，对该联系人数据通过拼音进行排序
                        if (dataList.size() > 0) {
                            try {
                                // filledData returns dataList itself, so this sorts dataList in
                                // place.
                                Collections.sort(filledData(dataList), pinyinComparator);
                            } catch (BadHanyuPinyinOutputFormatCombination e) {
                                e.printStackTrace();
                            }
                        }
                        emitter.onNext(dataList);
                        emitter.onComplete();
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<GroupMemberBean>>() {
                    @Override
                    public void accept(List<GroupMemberBean> groupMemberBeans) throws Exception {
                        // The adapter and filter watcher are only set up once data has arrived;
                        // before that, no list or text watcher exists.
                        initAdapter();
                        initEdit();
                    }
                });
    }


    /**
     * 为ListView填充数据
     */
    private List<GroupMemberBean> filledData(List<GroupMemberBean> list) throws BadHanyuPinyinOutputFormatCombination {

        for (int i = 0; i < list.size(); i++) {
            Pinyin4j pinYin4j = new Pinyin4j();
            String pinyin = pinYin4j.toPinYinUppercaseInitials(list.get(i).getName());

            // 正则表达式，判断首字母是否是英文字母
            if (pinyin.matches("[A-Z]")) {
                list.get(i).setSortLetters(pinyin.toUpperCase());
            } else {
                list.get(i).setSortLetters("#");
            }
        }
        return list;

    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterData(String filterStr) {
        List<GroupMemberBean> filterDataList = new ArrayList<>();

        // An empty filter shows dataList itself, so the sort below reorders the master list too.
        if (TextUtils.isEmpty(filterStr)) {
            filterDataList = dataList;
            emptyTv.setVisibility(View.GONE);
        } else {
            filterDataList.clear();
            for (GroupMemberBean sortModel : dataList) {
                String name = sortModel.getName();
                // A contact matches if the typed text appears anywhere in the name or starts the
                // parser's spelling of it; both tests are case-sensitive.
                if (name.indexOf(filterStr) != -1 || characterParser.getSpelling(name).startsWith(filterStr)) {
                    filterDataList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDataList, pinyinComparator);
        adapter.updateListView(filterDataList);
        if (filterDataList.size() == 0) {
            emptyTv.setVisibility(View.VISIBLE);
        } else {
            emptyTv.setVisibility(View.GONE);
        }
    }

    @Override
    public int getSectionForPosition(int position) {
        return adapter.getAdapterData().get(position).getSortLetters().charAt(0);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < adapter.getAdapterData().size(); i++) {
            char firstChar = adapter.getAdapterData().get(i).getSortLetters().toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public void showLoading() {
        showDialog("");
    }

    @Override
    public void hideLoading() {
        dialogDismiss();
    }

    @Override
    public void onMsg(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
