// Stand-in for Glide's DataSource (see Glide.java).
package com.bumptech.glide.load;

public enum DataSource {
    REMOTE
}
