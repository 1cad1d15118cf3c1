// Stand-in for the Audience Network SDK's Ad type: what an ad listener is told about.
package com.facebook.ads;

public interface Ad {
}
