/*
 * Implements m by routing each call through b_2 or the client. The leaderboard Intent forwards
 * with a span of -1. Score loading builds an anonymous b request, passes it to googleApiClient.a,
 * and returns what that call gives back. Score submission calls a c_2 fetched with
 * b_2.a(googleApiClient, false) directly. Requests build their result from a Status through
 * c(Status), and the nested base class a and FlagRequest follow the same pattern for m.a results.
 */
package com.google.android.gms.games.internal.a;

import android.content.Intent;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.b_2;
import com.google.android.gms.games.c.m;
import com.google.android.gms.games.internal.c_2;
import com.google.android.gms.games.internal.d_2;

public final class g implements m
{
    @Override
    public Intent a(com.google.android.gms.common.api.d googleApiClient, String leaderboardId)
    {
        // The two-argument form is the three-argument one with a timeSpan of -1.
        return a(googleApiClient, leaderboardId, -1);
    }

    public Intent a(com.google.android.gms.common.api.d googleApiClient, String leaderboardId, int timeSpan)
    {
        return b_2.a(googleApiClient).a(leaderboardId, timeSpan);
    }

    @Override
    public com.google.android.gms.common.api.e<m.b> a(com.google.android.gms.common.api.d googleApiClient, final String leaderboardId, final int span, final int leaderboardCollection)
    {
        // Unlike the achievement calls, this request goes to googleApiClient.a, and that call's
        // return value becomes the method's result.
        return googleApiClient.a(new b(googleApiClient)
        {
            protected void a(c_2 service) throws RemoteException
            {
                service.a(this, null, leaderboardId, span, leaderboardCollection);
            }
            
            @Override
            protected void b(com.google.android.gms.common.api.b.a result) throws RemoteException {
				a((c_2) result);
			}
        });
    }

    @Override
    public void a(com.google.android.gms.common.api.d googleApiClient, String leaderboardId, long score)
    {
        // Submits with no tag: scoreTag is null.
        a(googleApiClient, leaderboardId, score, null);
    }

    public void a(com.google.android.gms.common.api.d googleApiClient, String leaderboardId, long score, String scoreTag)
    {
        c_2 service = b_2.a(googleApiClient, false);
        // If no service is returned, the score is dropped with no error and no log.
        if (service != null)
        {
            try
            {
                service.a(null, leaderboardId, score, scoreTag);
            } catch (RemoteException e)
            {
                // A RemoteException is logged under LeaderboardsImpl and swallowed, so the caller
                // cannot tell the score was not sent.
                d_2.a("LeaderboardsImpl", "service died");
            }
        }
    }

    private static abstract class b extends b_2.a
    {
        private b(com.google.android.gms.common.api.d googleApiClient)
        {
            super(googleApiClient);
        }

        @Override
        public com.google.android.gms.common.api.g a(Status status)
        {
            return c(status);
        }

        /**
         * A result built from a Status holds no scores: c() returns null, so callers must
         * null-check it before reading scores.
         */
        public m.b c(final Status status)
        {
            return new m.b()
            {
                @Override
                public Status b()
                {
                    return status;
                }

                @Override
                public com.google.android.gms.games.c.e c()
                {
                    return null;
                }
            };
        }
    }

    /**
     * This is the base for requests whose result is m.a; FlagRequest extends it.
     */
    abstract static class a extends b_2.a
    {
        @Override
        public com.google.android.gms.common.api.g a(Status status)
        {
            return c(status);
        }

        public m.a c(final Status status)
        {
            return new m.a()
            {
                @Override
                public void a()
                {

                }

                @Override
                public Status b()
                {
                    return status;
                }
            };
        }

        /**
         * Passes null to the base constructor where b passes a client, so these requests carry
         * none.
         */
        protected a()
        {
            super(null);
        }
    }

    /**
     * Sends flag to the service with this request as the first argument. flag is false unless it
     * is set.
     */
    static class FlagRequest extends a
    {
        boolean flag;

        protected void a(c_2 service) throws RemoteException
        {
            service.a(this, flag);
        }

        @Override
        protected void b(com.google.android.gms.common.api.b.a result) throws RemoteException {
            // Same cast-and-forward as the other requests: the result is treated as c_2 and handed
            // to a(c_2).
            a((c_2) result);
        }
    }
}
