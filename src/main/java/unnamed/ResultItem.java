package unnamed;

/**
 * A card of the result screens: its type and the title, subtitle and icon resources it shows (the text
 * resource is not shown).
 */
public class ResultItem extends CardItem {
    private final ResultType type;
    private final int title;
    private final int subtitle;
    private final int iconRes;

    public ResultItem(ResultType type, int title, int subtitle, int text, int iconRes) {
        this.type = type;
        this.title = title;
        this.subtitle = subtitle;
        this.iconRes = iconRes;
    }

    public ResultType getType() {
        return type;
    }

    public int getTitle() {
        return title;
    }

    public int getSubtitle() {
        return subtitle;
    }

    public int getIconRes() {
        return iconRes;
    }
}
