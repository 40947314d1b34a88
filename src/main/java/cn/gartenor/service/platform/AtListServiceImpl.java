/*
 * Syncs the activity list of one kind, chosen by request.type, into a local table and reads it
 * back by type. updateData looks up stored versions 22 and 23, sends the one matching the type,
 * and on a newer reply updates that version row and applies deletions and new infos to the
 * matching table. getMoreData sends version -1 and leaves the reply in the public response without
 * storing it. Callers set request fields, including type, before either sync call.
 */
package cn.gartenor.service.platform;

import android.content.Context;
import android.util.Log;

import cn.gartenor.dataaccess.bean.HuoDongBean;
import cn.gartenor.dataaccess.bean.VersionBean;
import cn.gartenor.dataaccess.daoimpl.DataBaseHelper;
import cn.gartenor.dataaccess.daoimpl.platform.AtListDaoimpl;
import cn.gartenor.protocol.requestBean.platform.ReqAtListBean;
import cn.gartenor.protocol.responseBean.platform.RspAtListBean;
import cn.gartenor.protocol.service.platform.AtListProtocol;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;

import java.io.IOException;
import java.util.List;

/**
 * @see 活动列表服务
 */
public class AtListServiceImpl extends BaseService {
    public ReqAtListBean request = new ReqAtListBean();
    public RspAtListBean response;

    private AtListDaoimpl dao;

    public AtListServiceImpl(Context context) {
        super(context);
        this.dao = new AtListDaoimpl(context);
    }

    /**
     * Reads from the local table only, so rows reflect the last successful updateData for that
     * type.
     */
    public List<HuoDongBean> getAtList(int type) {
        List<HuoDongBean> list = null;
        list = dao.query(type);

        return list;
    }

    @Override
    public void updateData() throws IOException {
        String url = null;
        List<VersionBean> verList = null;
        int ver = 0;
        int type = request.type;

        {
            // 版本表中即将开始(22)和往期(23)活动列表的版本
            int[] verarr = { 22, 23 };
            verList = versionDaoimpl.query(verarr);
        }
        // Index 0 is taken as the version 22 row and index 1 as the 23 row; any type other than 1
        // or 2 sends version 0, and the switch below then changes nothing.
        if (type == 1) {
            ver = verList.get(0).getVer();
        } else if (type == 2) {
            ver = verList.get(1).getVer();
        }

        request.keyvalue = Encry.md5s(Constants.SITE_ID + Constants.SECKEY);
        request.site_id = Constants.SITE_ID;
        request.ver = ver;
        url = Constants.ACCESS_SERVICE_LINK + "/activitylist.do?param=";
        response = AtListProtocol.dataProcess(request, url);

        if (response != null) {
            int newVer = response.getVer();
            Log.i("活动列表", "新版本号：" + newVer + ",旧版本号：" + ver);
            switch (type) {
            case 1:
                if (newVer > ver) {
                    // For example, a stored version 5 and a reply version 7 saves 7, then removes
                    // the rows listed in dels and inserts infos into the upcoming table.
                    verList.get(0).setVer(newVer);
                    versionDaoimpl.update(verList.get(0));
                    dao.delete(response.dels, DataBaseHelper.T_HUODONG);
                    dao.insert(response.infos, DataBaseHelper.T_HUODONG);
                }
                break;
            case 2:
                if (newVer > ver) {
                    verList.get(1).setVer(newVer);
                    versionDaoimpl.update(verList.get(1));
                    dao.delete(response.dels, DataBaseHelper.T_HUODONG_PAST);
                    dao.insert(response.infos, DataBaseHelper.T_HUODONG_PAST);
                }
                break;
            }
        }
    }

    @Override
    public void getMoreData() throws IOException {
        String url = null;

        request.keyvalue = Encry.md5s(Constants.SITE_ID + Constants.SECKEY);
        request.site_id = Constants.SITE_ID;
        request.ver = -1;
        url = Constants.ACCESS_SERVICE_LINK + "/activitylist.do?param=";

        response = AtListProtocol.dataProcess(request, url);
    }

}
