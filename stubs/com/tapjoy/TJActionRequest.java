// Stand-in for the Tapjoy SDK's purchase or reward request. The stand-in placement makes none.
package com.tapjoy;

public interface TJActionRequest {
}
