/*
 * Shows the contacts of one category, taken from the launching intent, as a list with letter
 * headers and a quick-jump alphabet bar, and narrows the list as the user types. Every load goes
 * through refreshList. It fetches beans for the category id from MaillistSerivceImpl, copies each
 * into a ContentValues row, and installs either ListAdapter or one of two no-data adapters. The
 * mailListBeans field keeps the last query's beans in the same order as the adapter rows, so
 * onItemClick can map a tapped position back to a bean and open CardActivity. ListAdapter's
 * constructor passes its letter-to-position map to the alphabet bar before setAdapter connects the
 * bar to the list.
 */
package cn.gartenor.ui.maillist;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gartenor.BaseActivity;
import cn.gartenor.dataaccess.bean.MailListBean;
import cn.gartenor.dataaccess.bean.MaillistCatBean;
import cn.gartenor.service.maillist.MaillistSerivceImpl;
import cn.gartenor.ui.info.CardActivity;
import cn.gartenor.ui.info.ListNoDataAdapter;
import cn.gartenor.ui.info.ListNoDataSearchsAdapter;
import cn.gartenor.util.Constants;
import cn.gartenor.util.ImageLoaderUtil;
import cn.evvera.R;
import cn.norvevik.component.PullPushReturnListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class MailListCatActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * List widget that holds either the contact adapter or one of the two no-data adapters;
     * refreshList swaps its adapter on every query.
     */
    private PullPushReturnListView personList;
    /**
     * Rows built by the latest refreshList, one ContentValues per bean in the same order; a new
     * list replaces it on each query.
     */
    private List<ContentValues> list;
    /**
     * Beans from the latest query, aligned by index with the adapter rows; onItemClick reads it,
     * so it must be reassigned whenever the list is rebuilt.
     */
    private List<MailListBean> mailListBeans;
    private BaseAdapter adapter;
    /**
     * Quick-jump letter bar, shown only while the current query has results.
     */
    private QuickAlphabeticBar alpha;
    private ListNoDataAdapter listNoDataAdapter;
    private EditText editText;
    /**
     * Category from the launching intent; its id scopes every query and its name becomes the
     * title.
     */
    private MaillistCatBean maillistCatBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.maillist_cat_layout_main);
        TextView textview = (TextView) this.findViewById(R.id.cat_name);
        // ListView列表
        personList = (PullPushReturnListView) findViewById(R.id.listView);
        personList.setParameter(this, (EditText) findViewById(R.id.edit));
        personList.setDivider(getResources().getDrawable(R.drawable.line_image));
        personList.setOnItemClickListener(this);

        alpha = (QuickAlphabeticBar) findViewById(R.id.fast_scroller_view);
        findViewById(R.id.top_return_Button).setOnClickListener(this);
        editText = (EditText) findViewById(R.id.edit);
        maillistCatBean = (MaillistCatBean) getIntent().getParcelableExtra("storeCatBean");
        textview.setText(maillistCatBean.getName());
        // First load with no key and the search flag off, so an empty category here hides the
        // search box.
        refreshList(0, null, maillistCatBean.getId(), false);
        initEdit();
    }

    /**
     * 输入关键字时查询
     *
     */
    private void initEdit() {

        editText.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length() > 0) {
                    // Any non-empty text, even one character, triggers a fresh query with the text
                    // wrapped in percent signs (typing "wa" passes "%wa%"); the search flag
                    // selects the search-specific empty row.
                    refreshList(0, "%" + s + "%", maillistCatBean.getId(), true);
                } else {
                    // Clearing the box reloads the whole category with no key; if that comes back
                    // empty, the search box is hidden as on the first load.
                    refreshList(0, null, maillistCatBean.getId(), false);

                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 更新ListView列表
     *
     */
    private void refreshList(int type, String content, int catid, boolean issearch) {
        // A new list is built each time, so an adapter already set keeps its own rows until it is
        // replaced.
        list = new ArrayList<ContentValues>();
        personList.setVisibility(View.VISIBLE);
        try {
            // A new service is built per query and bound to the category id; content is null for
            // the unfiltered list.
            MaillistSerivceImpl maillistSerivceImpl = new MaillistSerivceImpl(MailListCatActivity.this, catid);
            mailListBeans = null;
            mailListBeans = maillistSerivceImpl.getCatMailListBeansByKey(content);
            // Null and empty results are treated alike: the bar is hidden and the no-data branch
            // below runs.
            if (mailListBeans != null && mailListBeans.size() > 0) {
                alpha.setVisibility(View.VISIBLE);
            } else {
                alpha.setVisibility(View.GONE);
            }
            if (mailListBeans != null && mailListBeans.size() > 0) {
                for (int i = 0; i < mailListBeans.size(); i++) {
                    // Each bean's fields are copied under fixed keys; ListAdapter reads username,
                    // post, companyname, city, imgpath, imgurl and pinyin back from these rows.
                    ContentValues contentValue = new ContentValues();
                    MailListBean mailListBean = mailListBeans.get(i);
                    contentValue.put("id", mailListBean.getId());
                    contentValue.put("userid", mailListBean.getUserid());
                    contentValue.put("username", mailListBean.getUsername());
                    contentValue.put("gender", mailListBean.getGender());
                    contentValue.put("post", mailListBean.getPost());
                    contentValue.put("companyname", mailListBean.getCompanyname());
                    contentValue.put("tel", mailListBean.getTel());
                    contentValue.put("mobile", mailListBean.getMobile());
                    contentValue.put("catid", mailListBean.getCatid());
                    contentValue.put("catname", mailListBean.getCatname());
                    contentValue.put("province", mailListBean.getProvince());
                    contentValue.put("city", mailListBean.getCity());
                    contentValue.put("district", mailListBean.getDistrict());
                    contentValue.put("fax", mailListBean.getFax());
                    contentValue.put("addr", mailListBean.getAddr());
                    contentValue.put("imgurl", mailListBean.getImgurl());
                    contentValue.put("imgpath", mailListBean.getImgpath());
                    contentValue.put("imgname", mailListBean.getImgname());
                    contentValue.put("created", mailListBean.getCreated());
                    contentValue.put("pinyin", mailListBean.getPinyin());
                    list.add(contentValue);
                }
                // Only a non-empty result reaches setAdapter, so ListAdapter always gets at least
                // one row.
                setAdapter(list);
            } else {
                // No results while searching shows the no-result row. No results without a key means the
                // category itself is empty, so the search box is hidden and the no-content row is
                // shown.
                if (issearch) {
                    ListNoDataSearchsAdapter listNoDataSearchsAdapter = new ListNoDataSearchsAdapter(MailListCatActivity.this, MailListCatActivity.this.getResources().getString(R.string.no_content_now_search));
                    personList.setAdapter(listNoDataSearchsAdapter);
                } else {
                    editText.setVisibility(View.GONE);
                    listNoDataAdapter = new ListNoDataAdapter(MailListCatActivity.this, MailListCatActivity.this.getResources().getString(R.string.no_content_now));
                    personList.setAdapter(listNoDataAdapter);
                }
            }
        } catch (Exception e) {
            // Any exception from the service, the copying or the adapter setup is only logged, and
            // the screen keeps whichever adapter was last set; String.valueOf turns a null message
            // into the text "null".
            Log.e("norvevik", String.valueOf(e.getMessage()));
        }
    }

    /**
     * 设置adapter
     *
     * @param list
     */
    private void setAdapter(List<ContentValues> list) {
        // Building the adapter also computes the letter index and hands it to the bar, which is
        // why the bar is configured after this line.
        adapter = new ListAdapter(this, list);
        personList.setAdapter(adapter);
        // 快速跳转字母栏
        alpha.init(MailListCatActivity.this);
        alpha.setListView(personList);
        WindowManager wm = getWindowManager();
        // The bar height is the display height minus both top-area constants and a further 50; for
        // example, with an 800-pixel display and constants adding up to 150, height is 200 and the
        // bar gets 600.
        float height = Constants.TOPSEARCH + Constants.TOPBARHIGHT + 50;
        alpha.setHight(wm.getDefaultDisplay().getHeight() - height);
        alpha.setVisibility(View.VISIBLE);
    }

    /**
     * Adapter over the ContentValues rows. It shows a letter header above the first row of each
     * run of equal initials and builds the initial-to-first-position map used by the quick-jump
     * bar.
     */
    private class ListAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<ContentValues> list;
        private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
        private String[] sections;// 存放存在的汉语拼音首字母
        private List<Integer> active;

        public ListAdapter(Context context, List<ContentValues> list) {
            this.inflater = LayoutInflater.from(context);
            this.list = list;
            this.alphaIndexer = new HashMap<String, Integer>();
            this.sections = new String[list.size()];
            active = new ArrayList<Integer>();
            active.addAll(Constants.ACTIVEMEMBER);
            // Only the first position of each initial is kept: pinyin values li, liu, wang give
            // L→0 and W→2, and a later L row does not overwrite 0.
            for (int i = 0; i < list.size(); i++) {
                // 当前汉语拼音首字母
                String currentStr = getAlpha(list.get(i).getAsString("pinyin"));
                if (!alphaIndexer.containsKey(currentStr)) {
                    alphaIndexer.put(currentStr, i);
                }
            }
            Set<String> sectionLetters = alphaIndexer.keySet();
            // 将set转为arraylist
            ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
            // 	排序
            Collections.sort(sectionList);
            // sections is rebuilt at the number of distinct initials and sorted as strings, so "#"
            // comes before the letters.
            sections = new String[sectionList.size()];
            sectionList.toArray(sections);
            // The map reaches the bar here, at construction, so the bar indexes the rows of the
            // adapter just built.
            alpha.setAlphaIndexer(alphaIndexer);
        }

        public int getCount() {
            return list.size();
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and then reused; the holder saves the findViewById lookups on
            // recycled rows.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.mailelist_list_item, null);
                holder = new ViewHolder();
                holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
                holder.name = (TextView) convertView.findViewById(R.id.user_name);
                holder.post = (TextView) convertView.findViewById(R.id.user_post);
                holder.company = (TextView) convertView.findViewById(R.id.user_company);
                holder.city = (TextView) convertView.findViewById(R.id.user_city);
                holder.headImage = (ImageView) convertView.findViewById(R.id.head_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ContentValues cv = list.get(position);
            String name = cv.getAsString("username");
            // Names longer than five characters are cut to their first five, so a seven-character
            // name shows five; post is also cut at five, company at ten and city at four.
            holder.name.setText(name.length() > 5 ? "" + name.subSequence(0, 5) : name);
            holder.name.getPaint().setFakeBoldText(true);

            String post = cv.getAsString("post");
            holder.post.setText(post.length() > 5 ? post.substring(0, 5) + "" : post);
            String companyname = cv.getAsString("companyname");
            holder.company.setText(companyname.length() > 10 ? companyname.substring(0, 10) + "" : companyname);
            String city = cv.getAsString("city");
            String path = cv.getAsString("imgpath");
            String url = cv.getAsString("imgurl");
            // Clear any leftover background and put back the default icon first, because
            // convertView may be a recycled row that showed another person's photo.
            holder.headImage.setBackgroundDrawable(null);
            holder.headImage.setImageResource(R.drawable.defaulte_head_icon);
            // The image loader is used only when both imgpath and imgurl are present; otherwise
            // the default icon is also set as the background.
            if (cv != null && path != null && url != null) {
                ImageLoaderUtil.instance.setImageDrawable(path, url, holder.headImage, true);
            } else {
                holder.headImage.setBackgroundResource(R.drawable.defaulte_head_icon);
            }
            holder.city.setText(city.length() > 4 ? city.substring(0, 4) + "" : city);
            String currentStr = getAlpha(list.get(position).getAsString("pinyin"));
            // The first row is compared with a single space, which getAlpha never returns, so it
            // always gets a header; later rows get one only when their initial differs from the
            // row above.
            String previewStr = (position - 1) >= 0 ? getAlpha(list.get(position - 1).getAsString("pinyin")) : " ";

            if (!previewStr.equals(currentStr)) {

                holder.alpha.setVisibility(View.VISIBLE);

                holder.alpha.setText(currentStr);
            } else {
                holder.alpha.setVisibility(View.GONE);
            }
            return convertView;
        }

    }

    /**
     * Returns the first non-blank character upper-cased when it is an ASCII letter, else "#": "
     * wang" gives "W", "3d" or a Chinese character gives "#", and null or blank text gives "#".
     * The index and the row headers both use it, so they agree.
     */
    private String getAlpha(String str) {
        String sortStr = "#";
        if (str == null) {
            return sortStr;
        } else if (str.trim().length() == 0) {
            return sortStr;
        }
        char ch = str.trim().substring(0, 1).charAt(0);
        // 正则表达式，判断首字母是否是英文字母
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(ch + "").matches()) {
            sortStr = (ch + "").toUpperCase();
        } else {
            sortStr = "#";
        }
        return sortStr;
    }

    private static class ViewHolder {
        TextView name;
        TextView alpha;
        TextView post;
        TextView company;
        ImageView headImage;
        TextView city;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_return_Button:
                finish();
                // The transition is overridden right after finish so that closing uses the slide
                // animations instead of the default.
                overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Indexes mailListBeans by the clicked position, relying on it matching the adapter rows
        // built in refreshList. The no-data row has no bean.
        if (mailListBeans == null || position < 0 || position >= mailListBeans.size()) {
            return;
        }
        MailListBean mailListBean = mailListBeans.get(position);
        // bean缺失，跳过防止崩溃
        if (mailListBean != null) {
            Intent intent = new Intent(MailListCatActivity.this, CardActivity.class);
            // The bean itself goes to CardActivity under the "mailListBean" key.
            intent.putExtra("mailListBean", mailListBean);
            startActivity(intent);
        }
    }
}
