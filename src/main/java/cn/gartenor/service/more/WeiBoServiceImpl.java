/*
 * Wraps the Weibo DAO with methods that turn DAO exceptions into default return values, so callers
 * get a list, a bean or false instead of an exception. deletByType has no such wrapper, so its
 * failures propagate. The two sync methods do nothing.
 */
package cn.gartenor.service.more;

import android.content.Context;

import cn.gartenor.dataaccess.bean.WeiBoBean;
import cn.gartenor.dataaccess.daoimpl.WeiBoDaoimpl;
import cn.gartenor.service.BaseService;

import java.util.ArrayList;
import java.util.List;

public class WeiBoServiceImpl extends BaseService {

    private WeiBoDaoimpl weiBoDaoimpl;

    public WeiBoServiceImpl(Context context) {
        super(context);
        weiBoDaoimpl = new WeiBoDaoimpl(context);
    }

    public List<WeiBoBean> getWeiboSets() {
        List<WeiBoBean> weiBoBeans = new ArrayList<WeiBoBean>();
        try {
            weiBoBeans = weiBoDaoimpl.query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On a DAO exception the empty list made above is returned; a null from the query is
        // passed through as is.
        return weiBoBeans;
    }

    public WeiBoBean getWeiboUser(int userType) {
        WeiBoBean weiboUser = new WeiBoBean();
        try {
            weiboUser = weiBoDaoimpl.getUserInfo(userType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On a DAO exception this is the blank bean created above, not null.
        return weiboUser;
    }

    public boolean insertWeiboUser(WeiBoBean weiboBean) {
        boolean result = false;
        try {
            result = weiBoDaoimpl.insert(weiboBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean deletByType(int weiboType) {
        // True only when the DAO's delete returns exactly 1.
        return weiBoDaoimpl.delete(weiboType) == 1;
    }

    @Override
    public void updateData() {

    }

    @Override
    public void getMoreData() {

    }

}
