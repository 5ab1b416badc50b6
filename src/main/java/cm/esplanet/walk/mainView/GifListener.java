/*
 * Package-private callback interface with one method, gifPlayComplete, and no state.
 */
package cm.esplanet.walk.mainView;

interface GifListener {
    void gifPlayComplete();
}
