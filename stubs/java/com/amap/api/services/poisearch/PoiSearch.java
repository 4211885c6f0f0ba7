/*
 * Stands in for AMap's search service (com.amap.api.services), which no registry serves and which
 * is not rebuilt here. Plain stand-in: a keyword search of places around a point, over the places
 * of a local file (the system property amap.places, by default stubs/amap/places.json: a list of
 * {id, title, type, address, tel, lat, lon}). A place matches when the keyword is in its title or
 * type and it lies inside the bound; the results come nearest first, a page at a time, on the main
 * thread as the real service answers.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PoiSearch {

    /** The search answered without fault. */
    private static final int SUCCESS = 1000;
    /** The places could not be read. */
    private static final int FAILED = 1900;

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    /** Searches on another thread; the listener hears the result on the main thread. */
    public void searchPOIAsyn() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<PoiItem> found;
                int code = SUCCESS;
                try {
                    found = search();
                } catch (IOException | RuntimeException e) {
                    found = new ArrayList<>();
                    code = FAILED;
                }
                final PoiResult result = new PoiResult(query, found);
                final int resultCode = code;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onPoiSearched(result, resultCode);
                    }
                });
            }
        }).start();
    }

    private ArrayList<PoiItem> search() throws IOException {
        String file = System.getProperty("amap.places", "stubs/amap/places.json");
        JSONArray places = JSON.parseArray(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        ArrayList<PoiItem> found = new ArrayList<>();
        String keyword = query.keyword == null ? "" : query.keyword;
        for (int i = 0; i < places.size(); i++) {
            JSONObject place = places.getJSONObject(i);
            String title = place.getString("title"), type = place.getString("type");
            if (!keyword.isEmpty() && !(title != null && title.contains(keyword)) && !(type != null && type.contains(keyword))) {
                continue;
            }
            LatLonPoint point = new LatLonPoint(place.getDoubleValue("lat"), place.getDoubleValue("lon"));
            PoiItem item = new PoiItem(place.getString("id"), point, title, place.getString("address"));
            item.setTel(place.getString("tel"));
            if (bound != null) {
                item.setDistance((int) Math.round(distance(bound.center, point)));
                if (item.getDistance() > bound.range) continue;
            }
            found.add(item);
        }
        Collections.sort(found, new Comparator<PoiItem>() {
            @Override
            public int compare(PoiItem a, PoiItem b) {
                return a.getDistance() - b.getDistance();
            }
        });
        int from = Math.min(found.size(), query.pageNum * query.pageSize);
        return new ArrayList<>(found.subList(from, Math.min(found.size(), from + query.pageSize)));
    }

    /** Metres between two points on the earth (haversine). */
    private static double distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude()), lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1, dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** What to look for: a keyword, a type and a city (the last two are not used here). */
    public static class Query {
        private final String keyword;
        private int pageSize = 20;
        private int pageNum = 0;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    /** A circle to search in: its centre and radius in metres. */
    public static class SearchBound {
        private final LatLonPoint center;
        private final int range;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.range = radiusInMeters;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
