/*
 * Builds OAuth token request parameters as a String map that also keeps each value in a
 * Gson-annotated field. Constructors choose the grant (refresh_token, password or social) and put
 * only the keys that grant needs; password is the default when no grant type is given. Setters
 * write the map entry and the field together so the two stay in step, while grant_type is final
 * and fixed at construction. IBaseMode is met with methods that return 0 and write nothing.
 */
package com.obrenia.taoquanzi.http.mode.request;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obrenia.taoquanzi.framework.mode.IBaseMode;

import java.util.HashMap;

/**
 * 请求Oauth
 */
public class ReqOauth extends HashMap<String, String> implements IBaseMode {
  //刷新令牌

  public ReqOauth(String refresh_token) {
    // Refresh grant: fills the client credentials and the refresh token; username, password,
    // socialid and open_type stay null and get no map entry.
    this.client_id = "YOUR_CLIENT_ID";
    this.client_secret = "YOUR_CLIENT_SECRET";
    this.refresh_token = refresh_token;
    this.grant_type = "refresh_token";
    put("client_id", this.client_id);
    put("client_secret", this.client_secret);
    put("refresh_token", this.refresh_token);
    put("grant_type", this.grant_type);
  }

  public ReqOauth(
      String client_id, String client_secret, String username, String password, String grant_type
  ) {
    this.client_id = client_id;
    this.client_secret = client_secret;
    this.username = username;
    this.password = password;
    // A null or empty grant type falls back to GRANT_TYPE_NORMAL, so new ReqOauth(id, secret, "u",
    // "p", "") maps grant_type to "password".
    if (grant_type == null || "".equals(grant_type)) {
      this.grant_type = GRANT_TYPE_NORMAL;
    } else {
      this.grant_type = grant_type;
    }
    // HashMap accepts null values, so a null username or password still becomes a key whose value
    // is null.
    put("client_id", this.client_id);
    put("client_secret", this.client_secret);
    put("username", this.username);
    put("password", this.password);
    put("grant_type", this.grant_type);
  }

  public ReqOauth(String client_id, String client_secret, String username, String password) {
    // Passes null so that the main constructor picks the password grant.
    this(client_id, client_secret, username, password, null);
  }

  public ReqOauth(String username, String password) {
    this("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", username,
        password,
        null
    );
  }

  /**
   * 社交登录
   * @param socialid 社交id
   * @param open_type 第三方登录类型
   * @param grant_type 授权类型
   */
  public ReqOauth(String socialid, String open_type, String grant_type) {
    // Social login sets the grant to GRANT_TYPE_SOCIAL and adds open_type and socialid instead of
    // username and password.
    this.client_id = "YOUR_CLIENT_ID";
    this.client_secret = "YOUR_CLIENT_SECRET";
    this.grant_type = GRANT_TYPE_SOCIAL;
    this.socialid = socialid;
    this.open_type = open_type;
    put("client_id", this.client_id);
    put("client_secret", this.client_secret);
    put("grant_type", this.grant_type);
    put("open_type", this.open_type);
    put("socialid", this.socialid);
  }

  /**
   * 获取client_id
   */
  public String getClientId() {
    return client_id;
  }

  /**
   * 设置client_id
   */
  public ReqOauth setClientId(String client_id) {
    // Writes the map entry and then the field, keeping the map and getClientId in step.
    put("client_id", client_id);
    this.client_id = client_id;
    return this;
  }

  /**
   * 获取client_secret
   */
  public String getClientSecret() {
    return client_secret;
  }

  /**
   * 设置client_secret
   */
  public ReqOauth setClientSecret(String client_secret) {
    put("client_secret", client_secret);
    this.client_secret = client_secret;
    return this;
  }

  /**
   * 获取grant_type
   */
  public String getGrant_type() {
    return grant_type;
  }

  /**
   * 获取用户的账号
   */
  public String getUsername() {
    return username;
  }

  /**
   * 设置用户的账号
   */
  public ReqOauth setUsername(String username) {
    put("username", username);
    this.username = username;
    return this;
  }

  /**
   * 获取用户的密码
   */
  public String getPassword() {
    return password;
  }

  /**
   * 设置用户的密码
   */
  public ReqOauth setPassword(String password) {
    put("password", password);
    this.password = password;
    return this;
  }

  @Expose @SerializedName("client_id") private String client_id;
  @Expose @SerializedName("client_secret") private String client_secret;
  @Expose @SerializedName("refresh_token") private String refresh_token;
  /**
   * Final, so it has no setter; every constructor sets both this field and the grant_type map
   * entry.
   */
  @Expose @SerializedName("grant_type") public final String grant_type;
  @Expose @SerializedName("username") private String username;
  @Expose @SerializedName("password") private String password;
  @Expose @SerializedName("socialid") public String socialid;
  @Expose @SerializedName("open_type") public String open_type;

  /**
   * Grant type used when the main constructor receives a null or empty one.
   */
  public static final String GRANT_TYPE_NORMAL = "password";
  public static final String GRANT_TYPE_SOCIAL = "social";

  /**
   * Compares client id, secret, grant type, username and password null-safely, replacing HashMap's
   * entry-based equality; refresh_token, socialid and open_type are ignored, so two refresh
   * requests with different tokens are equal.
   */
  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof ReqOauth)) return false;

    ReqOauth that = (ReqOauth) o;

    if (getClientId() != null ? !getClientId().equals(that.getClientId())
        : that.getClientId() != null) {
      return false;
    }
    if (getClientSecret() != null ? !getClientSecret().equals(that.getClientSecret())
        : that.getClientSecret() != null) {
      return false;
    }
    if (getGrant_type() != null ? !getGrant_type().equals(that.getGrant_type())
        : that.getGrant_type() != null) {
      return false;
    }
    if (getUsername() != null ? !getUsername().equals(that.getUsername())
        : that.getUsername() != null) {
      return false;
    }
    return !(getPassword() != null ? !getPassword().equals(that.getPassword())
        : that.getPassword() != null);
  }

  @Override public int hashCode() {
    // Folds the same five fields as equals with multiplier 31 and 0 for null, so equal objects
    // hash alike.
    int result = getClientId() != null ? getClientId().hashCode() : 0;
    result = 31 * result + (getClientSecret() != null ? getClientSecret().hashCode() : 0);
    result = 31 * result + (getGrant_type() != null ? getGrant_type().hashCode() : 0);
    result = 31 * result + (getUsername() != null ? getUsername().hashCode() : 0);
    result = 31 * result + (getPassword() != null ? getPassword().hashCode() : 0);
    return result;
  }

  @Override public int getHttpStatusCode() {
    return 0;
  }

  @Override public void setHttpStatusCode(int statusCode) {

  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {

  }
}
