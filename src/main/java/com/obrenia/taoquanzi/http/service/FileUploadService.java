/*
 * Retrofit 1 interface for uploading one to six files in a single multipart POST to /files, and
 * for deleting an uploaded file by id. The upload overloads differ only in arity. Each TypedFile
 * becomes its own part, all named "file[]", and the reply is a ResList of MFile entries.
 */
package com.obrenia.taoquanzi.http.service;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.http.mode.common.MFile;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.mode.response.ResOk;

import retrofit.http.DELETE;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.mime.TypedFile;

/**
 * To send n files, call the overload with n file arguments. For example, three images go through
 * upload(f0, f1, f2, cb) as three "file[]" parts in argument order. More than six files need
 * several calls.
 */
public interface FileUploadService {

    /**
     * 上传
     * file 图片
     */
    @Multipart
    @POST("/files")
    void upload(@Part("file[]") TypedFile file0, ICallBack<ResList<MFile>> callBack);

    /**
     * 上传
     * file 多图
     */
    @Multipart
    @POST("/files")
    void upload(@Part("file[]") TypedFile file0,
                @Part("file[]") TypedFile file1, ICallBack<ResList<MFile>> callBack);

    /**
     * 上传
     * file 多图
     */
    @Multipart
    @POST("/files")
    void upload(@Part("file[]") TypedFile file0,
                @Part("file[]") TypedFile file1,
                @Part("file[]") TypedFile file2, ICallBack<ResList<MFile>> callBack);

    /**
     * 上传
     * file 多图
     */
    @Multipart
    @POST("/files")
    void upload(@Part("file[]") TypedFile file0,
                @Part("file[]") TypedFile file1,
                @Part("file[]") TypedFile file2,
                @Part("file[]") TypedFile file3, ICallBack<ResList<MFile>> callBack);

    /**
     * 上传
     * file 多图
     */
    @Multipart
    @POST("/files")
    void upload(@Part("file[]") TypedFile file0,
                @Part("file[]") TypedFile file1,
                @Part("file[]") TypedFile file2,
                @Part("file[]") TypedFile file3,
                @Part("file[]") TypedFile file4, ICallBack<ResList<MFile>> callBack);

    /**
     * 上传
     * file 多图
     */
    @Multipart
    @POST("/files")
    void upload(@Part("file[]") TypedFile file0,
                @Part("file[]") TypedFile file1,
                @Part("file[]") TypedFile file2,
                @Part("file[]") TypedFile file3,
                @Part("file[]") TypedFile file4,
                @Part("file[]") TypedFile file5, ICallBack<ResList<MFile>> callBack);

    /**
     * Removes one uploaded file; fid goes in the path and must be non-null for Retrofit to build
     * the URL.
     */
    @DELETE("/files/{fid}")
    void deteleFile(@Path("fid") String fid, ICallBack<ResOk> callBack);

}
