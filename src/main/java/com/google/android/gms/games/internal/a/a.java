/*
 * Implements the achievement.b interface. The Intent method returns b_2.a(googleApiClient).r(),
 * and the two id-based calls each wrap a service call in an anonymous a_2 subclass that is handed
 * to googleApiClient.b. Each request's b(result) casts the result to c_2 and forwards it to
 * a(c_2), where the service call is made with null as its first argument. a_2 keeps the id and,
 * given a Status, yields a result that only reports that Status.
 */
package com.google.android.gms.games.internal.a;

import android.content.Intent;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.b_2;
import com.google.android.gms.games.internal.c_2;

public final class a implements com.google.android.gms.games.achievement.b
{
    @Override
    public Intent a(com.google.android.gms.common.api.d googleApiClient)
    {
        return b_2.a(googleApiClient).r();
    }

    @Override
    public void a(com.google.android.gms.common.api.d googleApiClient, final String id)
    {
        // id is declared final because the anonymous request captures it; the overload below
        // captures numSteps the same way.
        googleApiClient.b(new a_2(id, googleApiClient)
        {
            public void a(c_2 service) throws RemoteException
            {
                service.a(null, id);
            }

			@Override
			public void b(com.google.android.gms.common.api.b.a result) throws RemoteException {
				a((c_2) result);
			}
        });
    }

    @Override
    public void a(com.google.android.gms.common.api.d googleApiClient, final String id, final int numSteps)
    {
        googleApiClient.b(new a_2(id, googleApiClient)
        {
            public void a(c_2 service) throws RemoteException
            {
                service.a(null, id, numSteps);
            }

			@Override
			public void b(com.google.android.gms.common.api.b.a result) throws RemoteException {
				a((c_2) result);
			}
        });
    }

    private abstract static class a_2 extends b_2.a
    {
        private final String b;

        public a_2(String id, com.google.android.gms.common.api.d googleApiClient)
        {
            super(googleApiClient);
            b = id;
        }

        @Override
        public com.google.android.gms.common.api.g a(Status status)
        {
            return c(status);
        }

        /**
         * a(Status) delegates here; the returned object holds the given Status, and its b() hands
         * it back unchanged.
         */
        public com.google.android.gms.games.achievement.b.a c(final Status status)
        {
            return new com.google.android.gms.games.achievement.b.a()
            {
                @Override
                public Status b()
                {
                    return status;
                }
            };
        }
    }
}
