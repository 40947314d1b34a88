/*
 * Keeps a local per-category store list in step with the server, using a stored version number to
 * decide when to rewrite it. updateData reads the stored version for the request's category and
 * sends it with the request. When the server answers with a higher version, it removes rows for
 * returned and server-listed ids, inserts the returned stores, and only then saves the new
 * version. getMoreData sends the same request but leaves the database untouched, and
 * getStoreInfoList reads only the local table; callers set the category on the shared request bean
 * before syncing.
 */
package cn.gartenor.service.store;

import android.content.Context;

import cn.gartenor.dataaccess.bean.StoreInfoBean;
import cn.gartenor.dataaccess.bean.StoreVersionBean;
import cn.gartenor.dataaccess.daoimpl.StoreListDaoimpl;
import cn.gartenor.dataaccess.daoimpl.StoreVersionDaoImpl;
import cn.gartenor.protocol.requestBean.ReqBodyStoreListBean;
import cn.gartenor.protocol.responseBean.RspBodyStoreListBean;
import cn.gartenor.protocol.service.StoreListProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.Constants;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class StoreInfoServiceImpl extends BaseService  {

    /**
     * Shared by updateData and getMoreData; its category id selects which stored version is read,
     * and updateData overwrites its version field on every call.
     */
    ReqBodyStoreListBean reqBodyStoreListBean ;
    // 从后台服务器取数然后再进行解析
    RspBodyStoreListBean rspBodyStoreListBean = null;

    private StoreVersionDaoImpl storeVersionDaoImpl;

    private StoreListDaoimpl storeListDaoimpl;

    public StoreInfoServiceImpl(Context context) {
        super(context);
        storeVersionDaoImpl = new StoreVersionDaoImpl(context);
        storeListDaoimpl = new StoreListDaoimpl(context);
        this.reqBodyStoreListBean = new ReqBodyStoreListBean();
    }

    public ReqBodyStoreListBean getReqBodyStoreListBean() {
        return reqBodyStoreListBean;
    }

    public void setReqBodyStoreListBean(ReqBodyStoreListBean reqBodyStoreListBean) {
        this.reqBodyStoreListBean = reqBodyStoreListBean;
    }

    public RspBodyStoreListBean getRspBodyStoreListBean() {
        return rspBodyStoreListBean;
    }

    public void setRspBodyStoreListBean(RspBodyStoreListBean rspBodyStoreListBean) {
        this.rspBodyStoreListBean = rspBodyStoreListBean;
    }

    /**
     * Reads only the local table; any exception is printed and null is returned, so callers must
     * treat null as well as an empty list.
     */
    public List<StoreInfoBean> getStoreInfoList(int catId) {
        List<StoreInfoBean> storeInfoList = null;

        try {
            storeInfoList = storeListDaoimpl.query(catId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return storeInfoList;
    }


    @Override
    public void updateData() throws IOException, JSONException {

        // Stays 0 when no version row exists for the category, so a first sync sends version 0 and
        // any positive server version triggers the rewrite below.
        int oldVer = 0;

        StoreVersionBean storeVersion = storeVersionDaoImpl.query(reqBodyStoreListBean.getCatsId());
        if (storeVersion != null) {
            oldVer = storeVersion.getVer();
        }

        reqBodyStoreListBean.setVer(oldVer);

        String url = Constants.ACCESS_SERVICE_LINK + "/companies.do?param=";

        rspBodyStoreListBean = (RspBodyStoreListBean) StoreListProtocolImpl.dataProcess(reqBodyStoreListBean, url);

        // When the response is null newVer stays 0, which cannot exceed an oldVer of 0 or more, so
        // no local change is made.
        int newVer = 0;
        if (rspBodyStoreListBean != null) {
            newVer = rspBodyStoreListBean.getVer();

            // 更新服务版本
            storeVersion = new StoreVersionBean();
            storeVersion.setVer(newVer);
            storeVersion.setCatId(reqBodyStoreListBean.getCatsId());
        }

        // 根据服务版本号判断是否更新本地版本

        if (newVer > oldVer) {
            List<StoreInfoBean> storeInfos = rspBodyStoreListBean.getStoreInfoList();
            // Example: the server returns stores 5 and 7 with deletion ids {9}; ids becomes {5, 7}
            // and the delete gets the merge of {5, 7} with {9}, clearing old copies before the
            // insert.
            Integer[] ids = new Integer[storeInfos.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = storeInfos.get(i).getId();
            }

            Integer[] dels = rspBodyStoreListBean.getIds();

            if (dels != null && dels.length > 0) {
                storeListDaoimpl.delete(AppUtil.mergeIntArray(ids, dels));
            } else {
                storeListDaoimpl.delete(ids);
            }
            storeListDaoimpl.delete(ids);

            storeListDaoimpl.insert(storeInfos);

            //最后更新版本号, 这样可以确保前面没有抛出异常
            storeVersionDaoImpl.update(storeVersion);

        }
    }

    /**
     * Reuses whatever version updateData last put on the request and only replaces the response
     * field for the caller to read.
     */
    @Override
    public void getMoreData() throws IOException, JSONException {
        String url = Constants.ACCESS_SERVICE_LINK + "/companies.do?param=";

        rspBodyStoreListBean = (RspBodyStoreListBean) StoreListProtocolImpl.dataProcess(reqBodyStoreListBean, url);
    }



}
