/*
 * Loads a tree of administrative regions once from the app asset "tpy_regions" with Gson and keeps
 * it in a static field for later calls. Each node holds a code, province, city and district, and
 * its child nodes sit under the JSON key "data". The four getRegionsBy methods share one search
 * order. They check the node itself, then its direct children, then, child by child, that child's
 * children and grandchildren, and return the first exact match. They reach at most three levels
 * below the node they are called on.
 */
package com.obrenia.taoquanzi.http.mode.common;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obrenia.taoquanzi.proxy.TPYApplication;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.List;

/**
 * 地区信息
 */
public class LocalRegions implements Serializable {

//    省、直辖市	市	区/县	 行政代码
//    北京市	市辖区	西城区	110000,110100,110102
    private static LocalRegions localRegions;
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("province")
    private String province;
    @Expose
    @SerializedName("city")
    private String city;
    @Expose
    @SerializedName("district")
    private String district;
    /**
     * Children of this node, filled from the key "data". The list may be null, so each lookup
     * checks for null before descending.
     */
    @Expose
    @SerializedName("data")
    public List<LocalRegions> regions_list;

    @Expose(serialize = false)
    @SerializedName("read")
    public Boolean read;

    /**
     * Private so that callers go through getInstance; Gson still creates every node through this
     * constructor reflectively.
     */
    private LocalRegions(){

    }

    /**
     * Parses the asset on first use only. If opening it throws IOException, the trace is printed,
     * null is returned and the next call tries again. TPYApplication.getApplication() must return
     * a live application, since getAssets is called on it.
     */
    public static LocalRegions getInstance(){
        if(localRegions == null){
            TPYApplication application = TPYApplication.getApplication();
            try {
                InputStream inputStream = application.getAssets().open("tpy_regions");
                Gson gson = new Gson();
                // The whole tree is built in this one fromJson call, so no later lookup touches
                // the asset again.
                localRegions =  gson.fromJson(new InputStreamReader(inputStream), LocalRegions.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return localRegions;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public List<LocalRegions> getRegionsList() {
        return regions_list;
    }

    public void setRegionsList(List<LocalRegions> regions_list) {
        this.regions_list = regions_list;
    }
    /**
     * Throws NullPointerException if this node, or any node compared before a match, has a null
     * code. Example with the codes noted above: searching 110102 from a node whose children
     * include 110000 first fails on the node itself and on each direct child. It then checks
     * 110000's child 110100, then 110000's grandchildren, and finds 110102 there.
     */
    public LocalRegions getRegionsByCode(String code){
         LocalRegions target = this;
        if(!this.code.equals(code)){
            target = null;
            if(regions_list != null){
                for (LocalRegions regions : regions_list){
                    if(regions.code.equals(code)){
                        return regions;
                    }
                }
                // The search goes depth-first per child: all of one child's children and
                // grandchildren are checked before the next child. So with duplicate codes, a
                // deeper node under an earlier child wins over a closer node under a later one.
                for (LocalRegions regions_1 : regions_list){
                    if(regions_1.getRegionsList() != null){
                        for (LocalRegions regions_a : regions_1.getRegionsList()){
                            if(regions_a.code.equals(code)){
                                return regions_a;
                            }
                        }
                        for (LocalRegions regions_b : regions_1.getRegionsList()){
                            if(regions_b.getRegionsList() != null){
                                for (LocalRegions regions_c : regions_b.getRegionsList()){
                                    if(regions_c.code.equals(code)){
                                        return regions_c;
                                    }
                                }
                            }

                        }

                    }
                }

            }
        }
        // Holds this node when it matched at the top, or null when nothing within three levels
        // matched.
        return target;
    }

    /**
     * Same search as getRegionsByCode, comparing province instead. A visited node with a null
     * province throws when compared, and when several nodes share a province name, the first in
     * search order is returned.
     */
    public LocalRegions getRegionsByProvince(String province){
        LocalRegions target = this;
        if(!this.province.equals(province)){
            target = null;
            if(regions_list != null){
                for (LocalRegions regions : regions_list){
                    if(regions.province.equals(province)){
                        return regions;
                    }
                }
                for (LocalRegions regions_1 : regions_list){
                    if(regions_1.getRegionsList() != null){
                        for (LocalRegions regions_a : regions_1.getRegionsList()){
                            if(regions_a.province.equals(province)){
                                return regions_a;
                            }
                        }
                        for (LocalRegions regions_b : regions_1.getRegionsList()){
                            if(regions_b.getRegionsList() != null){
                                for (LocalRegions regions_c : regions_b.getRegionsList()){
                                    if(regions_c.province.equals(province)){
                                        return regions_c;
                                    }
                                }
                            }

                        }

                    }
                }

            }
        }
        return target;
    }

    /**
     * Same search on city. A city name shared by many nodes, such as 市辖区 in the note above,
     * returns the first node met, not one under a chosen province.
     */
    public LocalRegions getRegionsByCity(String city){
        LocalRegions target = this;
        if(!this.city.equals(city)){
            target = null;
            if(regions_list != null){
                for (LocalRegions regions : regions_list){
                    if(regions.city.equals(city)){
                        return regions;
                    }
                }
                for (LocalRegions regions_1 : regions_list){
                    if(regions_1.getRegionsList() != null){
                        for (LocalRegions regions_a : regions_1.getRegionsList()){
                            if(regions_a.city.equals(city)){
                                return regions_a;
                            }
                        }
                        for (LocalRegions regions_b : regions_1.getRegionsList()){
                            if(regions_b.getRegionsList() != null){
                                for (LocalRegions regions_c : regions_b.getRegionsList()){
                                    if(regions_c.city.equals(city)){
                                        return regions_c;
                                    }
                                }
                            }

                        }

                    }
                }

            }
        }
        return target;
    }

    /**
     * Same search on district; it throws NullPointerException at the first visited node whose
     * district is null.
     */
    public LocalRegions getRegionsByDistrict(String district){
        LocalRegions target = this;
        if(!this.district.equals(district)){
            target = null;
            if(regions_list != null){
                for (LocalRegions regions : regions_list){
                    if(regions.district.equals(district)){
                        return regions;
                    }
                }
                for (LocalRegions regions_1 : regions_list){
                    if(regions_1.getRegionsList() != null){
                        for (LocalRegions regions_a : regions_1.getRegionsList()){
                            if(regions_a.district.equals(district)){
                                return regions_a;
                            }
                        }
                        for (LocalRegions regions_b : regions_1.getRegionsList()){
                            if(regions_b.getRegionsList() != null){
                                for (LocalRegions regions_c : regions_b.getRegionsList()){
                                    if(regions_c.district.equals(district)){
                                        return regions_c;
                                    }
                                }
                            }

                        }

                    }
                }

            }
        }
        return target;
    }

    @Override
    public String toString() {
        return "{" +
                "code='" + code + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", district='" + district + '\'' +
                ", regions_list=" + regions_list +
                '}';
    }

    public Boolean getRead() {
        // Null, meaning the key was absent, reads as false.
        return read==null?false:read;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }
}
