// Stand-in for the Tapjoy SDK's request error. No stand-in request fails, so none is made here.
package com.tapjoy;

public final class TJError {
}
