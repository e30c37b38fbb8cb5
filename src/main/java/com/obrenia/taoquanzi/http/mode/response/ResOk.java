/*
 * Res fixed to String, used as the reply type of calls that return no model object.
 */
package com.obrenia.taoquanzi.http.mode.response;

public class ResOk extends Res<String> {
}
