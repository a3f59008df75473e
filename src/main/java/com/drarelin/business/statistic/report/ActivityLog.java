/*
 * Static helpers that report one user-behaviour event through the XMLogManager statistics SDK.
 * Each shortcut fixes the entry type (entry or page) and the event type (click or show) and fills
 * the activity ids with empty strings. All of them pass to reportActivity, which builds one
 * XMActivityBean per call.
 */
package com.drarelin.business.statistic.report;

import com.xm.xmlog.XMLogManager;
import com.xm.xmlog.bean.XMActivityBean;

/**
 * 用户行为上报（入口、页面的展示和点击），经统计sdk入库批量上报
 */
public class ActivityLog {

    public static void reportEntryClick(String entryId) {
        reportActivity(entryId, XMActivityBean.ENTRY_TYPE_ENTRY, "", "", "", XMActivityBean.TYPE_CLICK);
    }

    public static void reportEntryShow(String entryId) {
        reportActivity(entryId, XMActivityBean.ENTRY_TYPE_ENTRY, "", "", "", XMActivityBean.TYPE_SHOW);
    }

    public static void reportPageShow(String pageId) {
        reportActivity(pageId, XMActivityBean.ENTRY_TYPE_PAGE, "", "", "", XMActivityBean.TYPE_SHOW);
    }

    /**
     * The material variants add a material id to entry events; the plain variants send an empty
     * one.
     */
    public static void reportEntryClickWithMaterial(String entryId, String materialId) {
        reportActivity(entryId, XMActivityBean.ENTRY_TYPE_ENTRY, "", "", materialId, XMActivityBean.TYPE_CLICK);
    }

    public static void reportEntryShowWithMaterial(String entryId, String materialId) {
        reportActivity(entryId, XMActivityBean.ENTRY_TYPE_ENTRY, "", "", materialId, XMActivityBean.TYPE_SHOW);
    }

    /**
     * Full form used by every shortcut; callers can also use it directly to pass activity and
     * sub-activity ids.
     */
    public static void reportActivity(String entryId, String entryType, String actId, String subActId, String materialId, String type) {
        XMLogManager.getInstance().reportActivityLog(new XMActivityBean.Builder()
                .setActentryid(entryId)
                .setEntrytype(entryType)
                .setActid(actId)
                .setSubactid(subActId)
                .setMaterialid(materialId)
                .setType(type)
                .build());
    }
}
