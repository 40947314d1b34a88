/*
 * Keeps a local store of recommended apps in step with a server list by version number, and can
 * also fetch the full list without storing it. updateData sends the locally saved "recomSoft"
 * version, applies the server's deletions and additions only when a newer version comes back,
 * trims the store and records the new version. getResult reads from the local store, while
 * getMoreData and getRecomSoftBeans work on an in-memory list that is never written to the store.
 */
package cn.gartenor.service.more;

import android.content.Context;

import cn.gartenor.dataaccess.bean.RecomSoftBean;
import cn.gartenor.dataaccess.daoimpl.RecomSoftDaoImpl;
import cn.gartenor.dataaccess.daoimpl.SupplyVersionDaoImpl;
import cn.gartenor.protocol.requestBean.ReqRecomSoftBean;
import cn.gartenor.protocol.responseBean.RspRecomSoftBean;
import cn.gartenor.protocol.service.RecomSoftProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

/**
 * 推荐软件服务
 */
public class RecomSoftServiceImpl extends BaseService {

    private RecomSoftDaoImpl recomSoftDaoImpl;
    private ReqRecomSoftBean reqRecomSoftBean;
    private RspRecomSoftBean rspRecomSoftBean;
    /**
     * Passed to the server unchanged in both requests; it is 0 unless the two-argument constructor
     * sets it.
     */
    private int order = 0;
    private List<RecomSoftBean> recomSoftBeans;
    private SupplyVersionDaoImpl supplyVersionDaoImpl;

    public RecomSoftServiceImpl(Context context) {
        super(context);
        this.supplyVersionDaoImpl = new SupplyVersionDaoImpl(context);
        this.rspRecomSoftBean = new RspRecomSoftBean();
        recomSoftDaoImpl = new RecomSoftDaoImpl(context);
    }

    public RecomSoftServiceImpl(Context context, int order) {
        super(context);
        this.order = order;
        this.supplyVersionDaoImpl = new SupplyVersionDaoImpl(context);
        this.rspRecomSoftBean = new RspRecomSoftBean();
        recomSoftDaoImpl = new RecomSoftDaoImpl(context);
    }

    public List<RecomSoftBean> getResult() {
        List<RecomSoftBean> recomSoftBeans = recomSoftDaoImpl.query();
        return recomSoftBeans;
    }

    @Override
    public void updateData() throws IOException, JSONException {
        int oldVer = supplyVersionDaoImpl.getVersion("recomSoft");
        reqRecomSoftBean = new ReqRecomSoftBean();
        String keyValue = Encry.md5s(Constants.SITE_ID + Constants.SECKEY);
        reqRecomSoftBean.setKeyvalue(keyValue);
        reqRecomSoftBean.setVer(oldVer);
        reqRecomSoftBean.setSite_id(Constants.SITE_ID);
        reqRecomSoftBean.setOrder(order);
        reqRecomSoftBean.setPlatform(1);
        String url = Constants.ACCESS_SERVICE_LINK + "/apprecommend.do?param=";
        rspRecomSoftBean = RecomSoftProtocolImpl.dataProcess(reqRecomSoftBean, url);
        // A null response, or one whose version is not above the saved one, leaves both the store
        // and the saved version untouched.
        if (rspRecomSoftBean != null && rspRecomSoftBean.getVer() > oldVer) {
            int[] ids = rspRecomSoftBean.getDels();
            if (ids != null) {
                recomSoftDaoImpl.delete(ids);
            }
            List<RecomSoftBean> recomSoftBeans = rspRecomSoftBean.getRecomSoftBeans();
            recomSoftDaoImpl.insert(recomSoftBeans);
            // 只保存最新的20条数据
            int n = recomSoftDaoImpl.queryInfoCount();
            // With 27 rows after the insert, n - 20 = 7 of the oldest rows are removed; 20 or
            // fewer rows remove nothing.
            if (n > 20) {
                recomSoftDaoImpl.deleteOldest(n - 20);
            }
            // The version is saved last, so if an earlier step throws, the old version stays and
            // the next call asks for the same changes again.
            supplyVersionDaoImpl.update("recomSoft", rspRecomSoftBean.getVer());
        }
    }

    @Override
    public void getMoreData() throws IOException, JSONException {
        // A version of -1 is sent instead of the saved one, and the reply only replaces the
        // in-memory list; a null reply keeps the previous list.
        int oldVer = -1;
        reqRecomSoftBean = new ReqRecomSoftBean();
        String keyValue = Encry.md5s(Constants.SITE_ID + Constants.SECKEY);
        reqRecomSoftBean.setKeyvalue(keyValue);
        reqRecomSoftBean.setVer(oldVer);
        reqRecomSoftBean.setSite_id(Constants.SITE_ID);
        reqRecomSoftBean.setOrder(order);
        reqRecomSoftBean.setPlatform(1);
        String url = Constants.ACCESS_SERVICE_LINK + "/apprecommend.do?param=";
        rspRecomSoftBean = RecomSoftProtocolImpl.dataProcess(reqRecomSoftBean, url);
        if (rspRecomSoftBean != null) {
            this.recomSoftBeans = rspRecomSoftBean.getRecomSoftBeans();
        }
    }

    public List<RecomSoftBean> getRecomSoftBeans() {
        return recomSoftBeans;
    }

}
