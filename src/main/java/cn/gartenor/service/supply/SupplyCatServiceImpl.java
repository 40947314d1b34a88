/*
 * Keeps a local list of supply categories in step with the server. updateData reads the version
 * stored under "supplycat" and sends it with a key value and site id. When the server answers with
 * a higher version, it saves that version and replaces the whole stored list with the returned
 * categories. getSupplyCatBeans reads only the local table, and getMoreData does nothing.
 */
package cn.gartenor.service.supply;

import android.content.Context;

import cn.gartenor.dataaccess.bean.SupplyCatBean;
import cn.gartenor.dataaccess.daoimpl.SupplyCatDaoImpl;
import cn.gartenor.dataaccess.daoimpl.SupplyVersionDaoImpl;
import cn.gartenor.protocol.requestBean.ReqBodySupplyCatBean;
import cn.gartenor.protocol.responseBean.RspBodySupplyCatBean;
import cn.gartenor.protocol.service.SupplyCatProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class SupplyCatServiceImpl extends BaseService {
    /**
     * Recreated on every updateData call, so no values carry over between syncs.
     */
    private ReqBodySupplyCatBean reqBodySupplyCatBean;

    private SupplyCatDaoImpl supplyCatDaoImpl;

    private RspBodySupplyCatBean rspBodySupplyCatBean;

    private SupplyVersionDaoImpl supplyVersionDaoImpl;

    public SupplyCatServiceImpl(Context context){
        super(context);
        supplyCatDaoImpl = new SupplyCatDaoImpl(context);
        supplyVersionDaoImpl = new SupplyVersionDaoImpl(context);
    }

    /**
     * Reads only the local table; exceptions are printed and null is returned.
     */
    public List<SupplyCatBean> getSupplyCatBeans()
    {   List<SupplyCatBean> supplyCatBeans = null;
        try
        {
            supplyCatBeans = supplyCatDaoImpl.query();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return supplyCatBeans;
    }

    @Override
    public void updateData() throws IOException, JSONException
    {
        reqBodySupplyCatBean = new ReqBodySupplyCatBean();
        int oldVer = supplyVersionDaoImpl.getVersion("supplycat");
        // Derived from the site id and the key constant through Encry.md5s, so it is the same on
        // every call.
        String keyValue = Encry.md5s(String.valueOf(Constants.SITE_ID) + Constants.SECKEY);

        reqBodySupplyCatBean.setVer(oldVer);
        reqBodySupplyCatBean.setKeyValue(keyValue);
        reqBodySupplyCatBean.setSit_id(Constants.SITE_ID);

        String url = Constants.ACCESS_SERVICE_LINK + "/pcats.do?param=";
        rspBodySupplyCatBean = SupplyCatProtocolImpl.dataProcess(reqBodySupplyCatBean,url);

        // A null reply or a version not above the stored one leaves both the version and the table
        // unchanged.
        if (rspBodySupplyCatBean != null && rspBodySupplyCatBean.getVer() > oldVer)
        {//更新本地版本号
            List<SupplyCatBean> supplyCatBeans = rspBodySupplyCatBean.getCats();
            // Unlike the other sync services, the version is saved before the table is rewritten.
            supplyVersionDaoImpl.update("supplycat", rspBodySupplyCatBean.getVer());
            // The stored categories are replaced by the list the server sends.
            supplyCatDaoImpl.deleteAll();
            supplyCatDaoImpl.insert(supplyCatBeans);
        }

    }

    /**
     * Empty: categories are loaded only through updateData, so there is nothing more to fetch.
     */
    @Override
    public void getMoreData() {

    }
}
