package cake;

/**
 * Told when a card template has been downloaded and chosen.
 */
public interface CardListener {
    void cardClick();
}
