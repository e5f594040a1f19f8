/* Stand-in for the Audience Network SDK (ad services are not rebuilt): what listeners are told about. */
package com.facebook.ads;

public interface Ad {
}
