/*
 * Binds NetworkCallback's type parameter to a NetResponse carrying a ListMoreApp, and declares no
 * members of its own.
 */
package com.raltavan.menuleft;

import com.bazooka.networklibs.core.model.ListMoreApp;
import com.bazooka.networklibs.core.network.NetResponse;
import com.bazooka.networklibs.core.network.NetworkCallback;

class MoreAppCallback extends NetworkCallback<NetResponse<ListMoreApp>> {
}
