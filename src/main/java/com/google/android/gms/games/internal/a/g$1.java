package com.google.android.gms.games.internal.a;

import android.os.RemoteException;

import com.google.android.gms.games.internal.c_2;

/**
 * Sends val$b to the service with this request as the first argument. val$b is false unless it is
 * set.
 */
class g$1 extends g.a
{
    boolean val$b;

    protected void a(c_2 service) throws RemoteException
    {
        service.a(this, val$b);
    }
    
    @Override
    protected void b(com.google.android.gms.common.api.b.a result) throws RemoteException {
		a((c_2) result);
	}
}
