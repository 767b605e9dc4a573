/*
 * Lets the user pick a city from a list that the presenter supplies, narrowing the list as they
 * type. The presenter fills contactList through updatePlaceList. Each edit of the search box
 * cancels any unfinished SearchTask and starts a new one. The task filters contactList by city
 * name or pinyin on a background thread, then on the main thread swaps its own result list and
 * search-mode flag into the activity's fields and the adapter. Item taps read filterList or
 * contactList according to inSearchMode, so a tapped position indexes the list the adapter was
 * last given.
 */
package com.tuya.smart.scene.base.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.adapter.PlaceAdapter;
import com.tuya.smart.scene.base.view.IPlaceChooseView;
import com.tuya.smart.uispecs.component.contact.ContactItemInterface;
import com.tuya.smart.uispecs.component.edittext.CleanEditText;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.bean.PlaceFacadeBean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.PlaceChoosePresenter;

public class PlaceChooseActivity extends BaseActivity implements TextWatcher, IPlaceChooseView {

    public static final String INTENT_SELECT_CITY_INDEX = "intent_select_city_index";
    private static final String TAG = "PlaceChooseActivity";
    private CleanEditText mInputSearchQuery;
    /**
     * Trimmed, upper-cased copy of the box text that the current search runs with.
     */
    private String searchString;
    private SearchTask curSearchTask = null;
    private PlaceAdapter mAdapter;
    List<ContactItemInterface> contactList = new ArrayList<>();
    /**
     * Not filled in place: each finished SearchTask replaces this reference with its own list.
     */
    List<ContactItemInterface> filterList = new ArrayList<>();

    private ListView listView;
    /**
     * True while the last completed search had a non-empty term; it picks which list a tap
     * indexes.
     */
    boolean inSearchMode = false;
    private Object searchLock = new Object();

    private PlaceChoosePresenter mPresenter;
    private TextView mCityLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_place_choose);
        initToolbar();
        setTitle();
        initView();
        // The presenter is created only after initView, because updatePlaceList and
        // setLocationCityName dereference mAdapter and mCityLocation.
        initPresenter();
    }

    private void setTitle() {
        setTitle(R.string.ty_smart_positioning_selectcity);
        setDisplayHomeAsUpEnabled();
    }

    private void initView() {
        mInputSearchQuery = (CleanEditText) findViewById(R.id.input_search_query);
        mInputSearchQuery.showRight(false);
        // Two watchers run on each edit: this one only toggles the clear icon, and the activity
        // itself (added below) starts the search.
        mInputSearchQuery.addTextChangedListener(new SearchClearWatcher());
        mInputSearchQuery.setOnRightListener(new CleanEditText.RightDrawableListener() {
            @Override
            public void onRightClick(View view) {
                // Emptying the box fires afterTextChanged with an empty term, which ends search
                // mode and restores the full list.
                mInputSearchQuery.setText("");
            }
        });
        mInputSearchQuery.addTextChangedListener(this);
        mCityLocation = (TextView) findViewById(R.id.tv_city_location);

        listView = (ListView) findViewById(R.id.list_city);
        mAdapter = new PlaceAdapter(this, R.layout.scene_recycler_item_place_view);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Both lists are cast back to PlaceFacadeBean because only place beans are ever
                // added to them.
                if (inSearchMode) {
                    mPresenter.selectPlace((PlaceFacadeBean) filterList.get(i));
                } else {
                    mPresenter.selectPlace((PlaceFacadeBean) contactList.get(i));
                }
            }
        });
        findViewById(R.id.tv_city_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.selectLocationCity();
            }
        });

        findViewById(R.id.tv_relocate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.relocate();
            }
        });
    }

    private void initPresenter() {
        mPresenter = new PlaceChoosePresenter(this, this);
        mPresenter.loadData();
    }

    @Override
    public void updatePlaceList(List<PlaceFacadeBean> placeList) {
        // Refills the same list object rather than assigning a new one, so the adapter and later
        // searches keep working on the one list this field points to.
        contactList.clear();
        contactList.addAll(placeList);
        mAdapter.updateData(contactList);
    }

    public void setLocationCityName(String cityName) {
        mCityLocation.setText(cityName);
    }

    @Override
    public void setLocationCityName(PlaceFacadeBean bean) {
        // A null bean leaves the previously shown city text unchanged.
        if (bean != null)
            mCityLocation.setText(bean.getCity());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Upper-cased to match the upper-cased city and pinyin in filterContacts, and trimmed so
        // that a space-only entry counts as empty; " bei " becomes "BEI".
        searchString = mInputSearchQuery.getText().toString().trim().toUpperCase();
        // A cancelled AsyncTask never reaches onPostExecute, so an older search cannot overwrite
        // the result of a newer one. Exceptions from cancel are ignored.
        if (curSearchTask != null &&
                curSearchTask.getStatus() != AsyncTask.Status.FINISHED) {
            try {
                curSearchTask.cancel(true);

            } catch (Exception e) {
            }

        }

        // A new task is needed for each edit because an AsyncTask instance can execute only once.
        curSearchTask = new SearchTask();
        curSearchTask.execute(new String[]{searchString});
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    class SearchClearWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0) {
                mInputSearchQuery.showRight(true);
            } else {
                mInputSearchQuery.showRight(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    class SearchTask extends AsyncTask {
        /**
         * This search's own results, filled on the background thread and handed to the screen's
         * fields on the main thread in updateSearchResult, so a tap always reads the list shown.
         */
        private final List<ContactItemInterface> filterList = new ArrayList<>();
        /**
         * Shadows the activity's flag so the background thread never writes the field that taps
         * read; the value is copied over in updateSearchResult.
         */
        private boolean inSearchMode;

        @Override
        protected Object doInBackground(Object[] objects) {
            return filterContacts((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object result) {
            updateSearchResult((Boolean) result);
        }

        /**
         * Returns whether the term is made only of digits: "123" gives true, "12A" false, and ""
         * false, because the pattern needs at least one digit.
         */
        protected Boolean filterContacts(String... toSearchTerm) {
            filterList.clear();
            String searchTerm = toSearchTerm[0];
            inSearchMode = searchTerm.length() > 0;
            if (inSearchMode) {
                // A place matches when the term is a substring of either its upper-cased city or
                // its upper-cased pinyin, so "SHA" matches any city whose pinyin contains it.
                for (PlaceFacadeBean bean : (List<PlaceFacadeBean>) (List) contactList) {
                    if (bean.getCity().toUpperCase().contains(searchTerm) || bean.getPinyin().toUpperCase().contains(searchTerm)) {
                        filterList.add(bean);
                    }
                }
            }

            Pattern pattern = Pattern.compile("^[0-9]+$");
            Matcher matcher = pattern.matcher(searchTerm);
            boolean isNumeric = matcher.find();  //searchTerm是数字或全数字
            return isNumeric;
        }

        protected void updateSearchResult(Boolean isNum) {
            synchronized (searchLock) {
                // Swaps in this task's list reference, so the activity's filterList is the same
                // list handed to the adapter just below.
                PlaceChooseActivity.this.filterList = filterList;
                PlaceChooseActivity.this.inSearchMode = inSearchMode;
                if (inSearchMode) {
                    mAdapter.updateData(filterList);
                    mAdapter.setInSearchMode(true);

                } else {//退出搜索模式
                    mAdapter.updateData(contactList);
                    mAdapter.setInSearchMode(false);
                }
            }
        }
    }
}
