/*
 * Marker type with no methods; every presenter holds its bound screen as this type.
 */
package io.eldadex.app.views.interfaces;

public interface BaseView {

}
