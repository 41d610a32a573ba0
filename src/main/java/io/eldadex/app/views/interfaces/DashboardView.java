/*
 * Callbacks that DashboardDataPresenter uses to hand the dashboard data or the request failure to
 * its screen.
 */
package io.eldadex.app.views.interfaces;

import io.eldadex.flowsdk.models.entities.DashboardData;

public interface DashboardView extends BaseView{

    void onDashboardDataLoaded(DashboardData data);
    void onDashboardDataError(Throwable e);

}
