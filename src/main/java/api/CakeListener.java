package api;

/**
 * Told when a cake, story or poster template has been downloaded and chosen; the path is in
 * AppConstants.cakename.
 */
public interface CakeListener {
    void cakeClick();
}
