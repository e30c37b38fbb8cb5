/*
 * Declares an empty request type with no fields or methods.
 */
package com.obrenia.taoquanzi.http.mode.request;

public class ReqUpload  {

}
