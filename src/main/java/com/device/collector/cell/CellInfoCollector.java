/*
 * Reads the cell towers the telephony service reports, turns each LTE, GSM or WCDMA entry into a
 * JSON object, and caches the whole array as one string. start runs a single synchronous scan and
 * replaces the cached string. stop clears it back to empty. getStationListJson only reads the
 * cache, so it returns "" until start has run. One shared instance holds the application context
 * and the cache.
 */
package com.device.collector.cell;

import android.content.Context;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Cell stations around the device (needs the location permission), as a JSON array of
 * {type, mcc, mnc, lac, cid, dbm, registered}.
 */
public class CellInfoCollector {

    private static CellInfoCollector instance;

    private final Context context;
    private String stationListJson = "";

    private CellInfoCollector(Context context) {
        // The application context is kept so that the long-lived singleton does not hold on to an
        // Activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized CellInfoCollector getInstance(Context context) {
        if (instance == null) {
            instance = new CellInfoCollector(context);
        }
        return instance;
    }

    public void start() {
        JSONArray stations = new JSONArray();
        try {
            // If this call or any entry throws, the loop stops and the stations built so far are
            // still stored below, so a failure yields at worst "[]". A null list also throws here,
            // since a for-each loop cannot walk a null list.
            List<CellInfo> cells = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getAllCellInfo();
            for (CellInfo cell : cells) {
                JSONObject station = new JSONObject();
                if (cell instanceof CellInfoLte) {
                    CellIdentityLte id = ((CellInfoLte) cell).getCellIdentity();
                    // For LTE, the tracking area code goes under "lac" and the cell identity under
                    // "cid", so all three radio types share one key set.
                    put(station, "lte", id.getMcc(), id.getMnc(), id.getTac(), id.getCi(), ((CellInfoLte) cell).getCellSignalStrength().getDbm());
                } else if (cell instanceof CellInfoGsm) {
                    CellIdentityGsm id = ((CellInfoGsm) cell).getCellIdentity();
                    put(station, "gsm", id.getMcc(), id.getMnc(), id.getLac(), id.getCid(), ((CellInfoGsm) cell).getCellSignalStrength().getDbm());
                } else if (cell instanceof CellInfoWcdma) {
                    CellIdentityWcdma id = ((CellInfoWcdma) cell).getCellIdentity();
                    put(station, "wcdma", id.getMcc(), id.getMnc(), id.getLac(), id.getCid(), ((CellInfoWcdma) cell).getCellSignalStrength().getDbm());
                } else {
                    // Other radio types, such as NR or CDMA, are skipped and add nothing to the
                    // array.
                    continue;
                }
                // registered is added last. An entry whose put threw never reaches this line and
                // is not appended.
                stations.put(station.put("registered", cell.isRegistered()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        stationListJson = stations.toString();
    }

    private static void put(JSONObject station, String type, int mcc, int mnc, int lac, int cid, int dbm) throws Exception {
        station.put("type", type).put("mcc", mcc).put("mnc", mnc).put("lac", lac).put("cid", cid).put("dbm", dbm);
    }

    public void stop() {
        stationListJson = "";
    }

    public String getStationListJson() {
        return stationListJson;
    }
}
