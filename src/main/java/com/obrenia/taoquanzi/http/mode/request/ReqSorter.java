/*
 * Builds query parameters for list requests. The object is itself a string map. Each constructor
 * or setter that receives a usable value stores it twice: in a typed field that carries a Gson
 * name, and as a string entry under the matching wire key. This lets the map be passed on as
 * parameters. Setters return this, so calls chain, e.g. new ReqSorter(1,
 * 20).setCompanyId(id).setSort(s). A null or empty argument never deletes an earlier map entry;
 * only the remove methods and HashMap's own remove drop keys.
 */
package com.obrenia.taoquanzi.http.mode.request;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obrenia.taoquanzi.framework.mode.IBaseMode;

import java.util.HashMap;

public class ReqSorter extends HashMap<String, String> implements IBaseMode {

    /**
     * Each field mirrors the map key with the same serialized name. The getters for user_id,
     * company_id, product_tag_id, madein_code and tag_id read the map rather than the field.
     */
    @Expose
    @SerializedName("user_id")
    private String user_id;
    @Expose
    @SerializedName("company_id")
    private String companyId;
    @Expose
    @SerializedName("product_tag_id")
    private String productTagId;
    @Expose
    @SerializedName("madein_code")
    private String madeinCode;
    @Expose
    @SerializedName("grade")
    private String grade;
    @Expose
    @SerializedName("tag_id")
    private String tagId;
    @Expose
    @SerializedName("sort")
    private String sort;
    @Expose
    @SerializedName("type")
    private String type;
    /**
     * page and per_page are primitives, so they stay 0 until something assigns them. getPage and
     * getPerPage then return "0" even though the map has no entry.
     */
    @Expose
    @SerializedName("page")
    private int page;
    @Expose
    @SerializedName("per_page")
    private int per_page;
    @Expose
    @SerializedName("identity")
    private String identity;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("mobile")
    private String mobile;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("state")
    private String state;
    @Expose
    @SerializedName("region_code")
    private String regionCode;
    /**
     * issue and start are boxed, so null means unset rather than 0.
     */
    @Expose
    @SerializedName("issue")
    private Integer issue;
    @Expose
    @SerializedName("start")
    private Integer start;


    public ReqSorter(){
    }

    /**
     * Null and zero both count as absent. For example, new ReqSorter(0, 20) stores only
     * per_page="20" and leaves the page field at 0 with no page key. Integers become map values by
     * string concatenation, so 2 becomes "2".
     */
    public ReqSorter(Integer page, Integer per_page) {
        if (page != null && page != 0) {
            this.page = page;
            this.put("page", page + "");
        }
        if (per_page != null && per_page != 0) {
            this.per_page = per_page;
            this.put("per_page", per_page + "");
        }
    }


    /**
     * The sort field is assigned even when null or empty, but the map gets a sort entry only for a
     * non-empty value.
     */
    public ReqSorter(String sort, Integer page, Integer per_page) {
        this.sort = sort;
        if (sort != null && !"".equals(sort)) {
            this.put("sort", sort);
        }

        if (page != null && page != 0) {
            this.page = page;
            this.put("page", page + "");
        }
        if (per_page != null && per_page != 0) {
            this.per_page = per_page;
            this.put("per_page", per_page + "");
        }
    }

    /**
     * Integer.valueOf parses page and per_page before anything is stored. A non-numeric value such
     * as "abc" throws NumberFormatException. The map keeps the caller's original string, so "02"
     * stays "02" in the map while the field holds 2.
     */
    public ReqSorter(String sort, String page, String per_page) {
        this.sort = sort;
        if (sort != null && !"".equals(sort)) {
            this.put("sort", sort);
        }
        if (page != null && !"".equals(page)) {
            this.page = Integer.valueOf(page);
            this.put("page", page);
        }
        if (per_page != null && !"".equals(per_page)) {
            this.per_page = Integer.valueOf(per_page);
            this.put("per_page", per_page);
        }
    }

    /**
     * Works like the three-string constructor, plus type. Type is always written to the field but
     * reaches the map only when non-empty.
     */
    public ReqSorter(String sort, String page, String per_page, String type) {
        this.sort = sort;
        this.type = type;
        if (sort != null && !"".equals(sort)) {
            this.put("sort", sort);
        }
        if (page != null && !"".equals(page)) {
            this.page = Integer.valueOf(page);
            this.put("page", page);
        }
        if (per_page != null && !"".equals(per_page)) {
            this.per_page = Integer.valueOf(per_page);
            this.put("per_page", per_page);
        }
        if (type != null && !"".equals(type)) {
            this.put("type", type);
        }
    }

    /**
     * Sets only type. With a null or empty type the map starts empty.
     */
    public ReqSorter(String type) {
        this.type = type;
        if (type != null && !"".equals(type)) {
            this.put("type", type);
        }
    }


    /**
     * Reads the value back from the map and caches it in the field. It therefore sees entries
     * added directly through HashMap methods as well as through setUserId, and returns null when
     * the key is absent.
     */
    public String getUserId() {
        user_id = this.get("user_id");
        return user_id;
    }

    /**
     * Null or empty input is ignored entirely, so any earlier id stays in both the field and the
     * map.
     */
    public ReqSorter setUserId(String user_id) {
        if (user_id != null && !"".equals(user_id)) {
            this.user_id = user_id;
            this.put("user_id", user_id);
        }

        return this;
    }

    public String getCompanyId() {
        companyId = this.get("company_id");
        return companyId;
    }

    public ReqSorter setCompanyId(String companyId) {
        if (companyId != null && !"".equals(companyId)) {
            this.companyId = companyId;
            this.put("company_id", companyId);
        }
        return this;
    }

    /**
     * Clears the field and the key together, so getCompanyId and the map agree afterwards.
     */
    public ReqSorter removeCompanyId() {
        this.companyId = null;
        this.remove("company_id");
        return this;
    }

    public String getProductTagId() {
        productTagId = this.get("product_tag_id");
        return productTagId;
    }

    public ReqSorter setProductTagId(String productTagId) {
        if (productTagId != null && !"".equals(productTagId)) {
            this.productTagId = productTagId;
            this.put("product_tag_id", productTagId);
        }

        return this;
    }

    public ReqSorter removeProductTagId() {
        this.productTagId = null;
        this.remove("product_tag_id");
        return this;
    }

    public String getMadeinCode() {
        madeinCode = this.get("madein_code");
        return madeinCode;
    }

    public ReqSorter setMadeinCode(String madeinCode) {
        if (madeinCode != null && !"".equals(madeinCode)) {
            this.madeinCode = madeinCode;
            this.put("madein_code", madeinCode);
        }


        return this;
    }

    public ReqSorter removeMadeinCode() {
        this.madeinCode = null;
        this.remove("madein_code");
        return this;
    }


    public String getTagId() {
        tagId = this.get("tag_id");
        return tagId;
    }

    public ReqSorter setTagId(String tagId) {
        if (tagId != null && !"".equals(tagId)) {
            this.tagId = tagId;
            this.put("tag_id", tagId);
        }


        return this;
    }

    /**
     * Unlike getUserId, this returns the field. A grade put straight into the map is not seen
     * here.
     */
    public String getGrade() {
        return grade;
    }

    public ReqSorter setGrade(String grade) {
        if (grade != null && !"".equals(grade)) {
            this.grade = grade;
            this.put("grade", grade);

        }

        return this;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public ReqSorter setRegionCode(String regionCode) {
        if (regionCode != null && !"".equals(regionCode)) {
            this.regionCode = regionCode;
            this.put("region_code", regionCode);
        }

        return this;
    }

    public String getIdentity() {
        return identity;
    }

    public ReqSorter setIdentity(String identity) {
        if (identity != null && !"".equals(identity)) {
            this.identity = identity;
            this.put("identity", identity);
        }

        return this;
    }

    public String getSort() {
        return sort;
    }

    /**
     * The field is overwritten even with null or "", but in that case the map keeps any previous
     * sort entry. getSort and get("sort") can then differ until remove("sort") is called.
     */
    public ReqSorter setSort(String sort) {
        this.sort = sort;
        if (sort != null && !"".equals(sort)) {
            this.put("sort", sort);
        }

        return this;
    }


    public String getType() {
        return type;
    }

    public ReqSorter setType(String type) {
        this.type = type;
        if (type != null && !"".equals(type)) {
            this.put("type", type);
        }

        return this;
    }

    public String getTitle() {
        return title;
    }

    public ReqSorter setTitle(String title) {
        this.title = title;
        if (title != null && !"".equals(title)) {
            this.put("title", title);
        }
        return this;
    }

    public String getMobile() {
        return mobile;
    }

    public ReqSorter setMobile(String mobile) {
        this.mobile = mobile;
        if (mobile != null && !"".equals(mobile)) {
            this.put("mobile", mobile);
        }
        return this;
    }

    public String getName() {
        return name;
    }

    public ReqSorter setName(String name) {
        this.name = name;
        if (name != null && !"".equals(name)) {
            this.put("name", name);
        }
        return this;
    }

    public String getState() {
        return state;
    }

    public ReqSorter setState(String state) {
        this.state = state;
        if (state != null && !"".equals(state)) {
            this.put("state", state);
        }
        return this;
    }

    /**
     * Only the map key goes. The title field keeps its last value, so getTitle still returns it;
     * removeState behaves the same way for state.
     */
    public void removeTitle() {
        this.remove("title");
    }

    public void removeState() {
        this.remove("state");
    }

    /**
     * Formats the int field, so an unset page reads "0" rather than null.
     */
    public String getPage() {
        return page+"";
    }

    /**
     * Writes the key without any check, unlike the constructors. setPage(0) therefore puts
     * page="0" into the map.
     */
    public ReqSorter setPage(Integer page) {
        this.page = page;
        this.put("page", page + "");
        return this;
    }

    /**
     * Parses before storing. A non-numeric string throws before the field or the map changes, and
     * a null or empty string is ignored.
     */
    public ReqSorter setPage(String page) {
        if (page != null && !"".equals(page)) {
            this.page = Integer.valueOf(page);
            this.put("page", page);
        }
        return this;
    }

    public String getPerPage() {
        return per_page+"";
    }

    public ReqSorter setPerPage(Integer per_page) {
        this.per_page = per_page;
        this.put("per_page", per_page + "");
        return this;
    }

    public ReqSorter setPerPage(String per_page) {
        if (per_page != null && !"".equals(per_page)) {
            this.per_page = Integer.valueOf(per_page);
            this.put("per_page", per_page);
        }
        return this;
    }

    /**
     * Returns the raw int fields boxed, whereas getPage and getPerPage return strings.
     */
    public Integer getPer_page() {
        return per_page;
    }

    public Integer getPage_() {
        return page;
    }


    @Override
    public int getHttpStatusCode() {
        return 0;
    }

    @Override
    public void setHttpStatusCode(int i) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public Integer getIssue() {
        return issue;
    }

    /**
     * Only null is skipped, so setIssue(0) stores issue="0".
     */
    public ReqSorter setIssue(Integer issue) {
        this.issue = issue;
        if (issue != null) {
            this.put("issue", String.valueOf(issue));
        }
        return this;
    }

    public Integer getStart() {
        return start;
    }

    /**
     * Any non-null value is stored as its decimal string. removeStart drops only the map key, not
     * the field.
     */
    public ReqSorter setStart(Integer start) {
        this.start=start;
        if (start != null && !"".equals(start)) {
            this.put("start", String.valueOf(start));
        }
        return this;
    }

    public void removeStart() {
        this.remove("start");
    }

    /**
     * Key-name constants grouped by kind of listing. The same value, such as "name", recurs in
     * several groups, so the choice of group does not change the key itself.
     */
    public interface KeyFilter {
        interface inquiries {
            String TYPE = "type";
            String NAME = "name";
            String UNIT = "unit";
            String MOBILE = "mobile";
            String MADE_IN = "made_in";
            String QUANTITY = "quantity";
            String CONTACT = "contact";
        }

        interface recruitments {
            String KIND = "kind";
            String NAME = "name";
        }

        interface resumes {
            String STATE = "state";
            String POSITION = "position";
            String LIVING_PLACE = "living_place";
            String SALARY = "salary";
        }

        interface products {
            String TYPE = "type";
            String NAME = "name";
            String MADE_IN = "made_in";
            String QUANTITY = "quantity";
            String MOBILE = "mobile";
            String PRICE = "price";
            String CONTACT = "contact";
            String LOCATION = "location";
        }

        interface Group {
            String NANE = "name";
        }

        interface topic {
            String TITLE = "title";
        }

        /**
         * ASCISSUE and DSCISSUE prefix the issue key with "+" and "-". For example,
         * setSort(KeyFilter.tcb.DSCISSUE) puts sort="-issue" into the map.
         */
        interface tcb {
            String ISSUE = "issue";
            String ASCISSUE = "+issue";
            String DSCISSUE = "-issue";
        }
    }
}
