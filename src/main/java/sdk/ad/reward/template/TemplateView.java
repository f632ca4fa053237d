package sdk.ad.reward.template;

/**
 * The rewarded video template page, EndPageView, under the name the reward templates implement.
 */
public interface TemplateView extends EndPageView {
}
