/*
 * Shows one card product that a customer can apply for, with its picture, description, link and
 * lists of currency, payment system and plastic type to pick from. onCreateView hides the content,
 * takes the view model scoped to the activity and sends the products request. The request's
 * listener later stores cities, the credit agreement and the product list, then calls selectCard.
 * selectCard picks a product and showCard binds it to the views. The payment-system list reports
 * clicks back here, so the plastic-type list is rebuilt from the chosen system. The button sends
 * the user to a virtual-card form, a credit-products screen or the regular issue form.
 */
package ru.taltavia.faktura.multibank.ui.fragment.product_showcase;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.listener.InsteadOfContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.request.GetCardIssueProductsRequest;
import ru.taltavia.faktura.multibank.model.CardProduct;
import ru.taltavia.faktura.multibank.model.Currency;
import ru.taltavia.faktura.multibank.model.forms.SelectItem;
import ru.taltavia.faktura.multibank.ui.adapter.ComboboxAdapter;
import ru.taltavia.faktura.multibank.ui.adapter.CurrenciesAdapter;
import ru.taltavia.faktura.multibank.ui.adapter.HorizontalItemsAdapter;
import ru.taltavia.faktura.multibank.ui.dialog.SimpleDialogFragment;
import ru.taltavia.faktura.multibank.ui.fragment.CardIssueFormFragment;
import ru.taltavia.faktura.multibank.ui.fragment.CreditProductsFragment;
import ru.taltavia.faktura.multibank.ui.fragment.DataDroidFragment;
import ru.taltavia.faktura.multibank.ui.fragment.VCardIssueFormFragment;
import ru.taltavia.faktura.multibank.ui.inner.SSLayoutManager;
import ru.taltavia.faktura.multibank.ui.view.ViewState;
import ru.taltavia.faktura.multibank.ui.view.ViewStateWithBtn;
import ru.taltavia.faktura.multibank.ui.view.discretescrollview.DiscreteScrollView;
import ru.taltavia.faktura.multibank.util.ActionUtils;
import ru.taltavia.faktura.multibank.util.BundleUtils;
import ru.taltavia.faktura.multibank.util.StringUtils;
import ru.taltavia.faktura.multibank.util.UiUtils;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;
import ru.taltavia.faktura.multibank.util.image.ImageCache;
import ru.taltavia.faktura.multibank.util.image.ImageWorker;

public class CardIssueProductsFragment extends DataDroidFragment
    implements DiscreteScrollView.OnItemChangedListener, ViewStateWithBtn.Host,
    View.OnClickListener, HorizontalItemsAdapter.ClickListener {

  /**
   * Argument keys. newInstance sets only the id and focusOnVirtual sets only the flag, so
   * selectCard reads the other one as its default, 0 or false.
   */
  private static final String FOCUS_PRODUCT_ID = "fcs_product";
  private static final String FOCUS_VIRTUAL = "fcs_virtual";

  /**
   * It is taken from the activity, so its product list and chosen card are shared with other
   * fragments of that activity.
   */
  private ProductShowcaseViewModel viewModel;
  /**
   * Stays null until showCard runs, and onBtnClick then skips the virtual and credit branches.
   */
  private CardProduct cardProduct;
  /**
   * cities and creditAgreement are set only by the request listener and are written back in
   * onSaveInstanceState under the keys that setBundle reads.
   */
  private ArrayList<SelectItem> cities;
  private ViewStateWithBtn viewState;
  private String creditAgreement;
  /**
   * loadCardDesign returns the worker to reuse, so each call's result replaces this field.
   */
  private ImageWorker imageWorker;

  private TextView descriptionView;
  private TextView urlView;
  private RecyclerView currenciesView;
  private RecyclerView systemsView;
  private RecyclerView typesView;
  private ViewGroup rootViewGroup;
  private ConstraintLayout constraintCardBackground;
  private TextView typeTitle;
  private TextView systemTitle;
  private TextView currencyTitle;

  public static Fragment newInstance(long productId) {
    CardIssueProductsFragment fragment = new CardIssueProductsFragment();
    Bundle bundle = new BundleUtils().putLong(FOCUS_PRODUCT_ID, productId).getBundle();
    fragment.setArguments(bundle);
    return fragment;
  }

  public static Fragment focusOnVirtual() {
    CardIssueProductsFragment fragment = new CardIssueProductsFragment();
    Bundle bundle = new BundleUtils().putBoolean(FOCUS_VIRTUAL, true).getBundle();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    rootViewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_card_products, container, false);
    // The fragment is passed as Host, so its onBtnClick handles the button with this id. The
    // content stays hidden until selectCard shows a card or an empty state.
    viewState = new ViewStateWithBtn(rootViewGroup, savedInstanceState, true, ru.taltavia.faktura.itb.R.id.btn, this);
    viewState.contentHide();
    // Assigned before the request is sent because the listener's setBundle writes the product list
    // into it.
    viewModel = ViewModelProviders.of(getActivity()).get(ProductShowcaseViewModel.class);
    sendRequest(
        new GetCardIssueProductsRequest().addListener(new ProductsRequestListener(this))
    );

    ImageView backButton = rootViewGroup.findViewById(R.id.cardProductBackButton);
    backButton.setOnClickListener((v) -> {
          onBackPressed();
        }
    );

    return rootViewGroup;
  }



  /**
   * Picks the first product in list order whose id matches the argument id, or that is virtual
   * when the virtual flag is set. For example, with argument id 42 the first product with id 42
   * wins. With no match it falls back to the view model's chosen card, and if that is null too,
   * the empty state is shown.
   */
  private void selectCard() {
    CardProduct product = null;
    ArrayList<CardProduct> standardCards = viewModel.getCardsProductList();
    Bundle args = getArguments();
    if (args != null && standardCards != null) {
      long productId = args.getLong(FOCUS_PRODUCT_ID);
      boolean focusOnVirtual = args.getBoolean(FOCUS_VIRTUAL, false);
      // With no id (default 0) and no virtual flag the loop is skipped, so focus comes only from
      // the arguments.
      if (productId != 0 || focusOnVirtual) {
        for (CardProduct cardProduct : standardCards) {
          if (cardProduct.getId() == productId || focusOnVirtual && cardProduct.isVirtual()) {
            product = cardProduct;
            break;
          }
        }
      }
    }

    if (product == null) {
      product = viewModel.getChosenCard();
    }

    if (product == null) {
      viewState.setEmptyImage(R.drawable.ic_error_info_bank);
      viewState.setEmptyShow(R.string.no_cards_for_issue);
    } else {
      showCard(rootViewGroup, product);
    }
  }

  /**
   * Looks the views up again on each call and keeps them in fields. onBtnClick and onItemClick
   * read those fields, so they depend on this having run.
   */
  private void showCard(ViewGroup view, CardProduct product) {
    cardProduct = product;

    setCardImage(product, view);
    setCardBackgroundGradient(view);

    descriptionView = view.findViewById(R.id.description);
    descriptionView.setMovementMethod(LinkMovementMethod.getInstance());

    urlView = view.findViewById(R.id.url);
    urlView.setOnClickListener(this);

    currencyTitle = view.findViewById(R.id.currency_title);
    systemTitle = view.findViewById(R.id.payment_system_title);
    typeTitle = view.findViewById(R.id.type_title);

    currenciesView = view.findViewById(R.id.currencies);
    currenciesView.setLayoutManager(new SSLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

    systemsView = view.findViewById(R.id.payment_systems);
    systemsView.setLayoutManager(new SSLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

    typesView = view.findViewById(R.id.types);
    typesView.setLayoutManager(new SSLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

    constraintCardBackground = view.findViewById(R.id.constaint_card_background);

    setDataCardProduct(product);

    TextView textCardName = view.findViewById(R.id.text_card_name);
    textCardName.setText(product.getName());

    viewState.setContentShow();
  }

  private void setCardImage(CardProduct product, ViewGroup view) {
    ImageView imageView = view.findViewById(com.airbnb.lottie.R.id.image);
    ImageView imageViewBlur = view.findViewById(ru.taltavia.faktura.itb.R.id.blur);
    // The main image and its blurred copy load the same logo through the same worker.
    imageWorker = ImageWorker.loadCardDesign(imageWorker, product.getLogo(), imageView);
    imageWorker = ImageWorker.loadCardDesign(imageWorker, product.getLogo(), imageViewBlur);

    // Palette needs the bitmap to pick the background colour; while the design is still loading
    // imageView may hold no bitmap yet, and the background then keeps its layout colour.
    if (!(imageView.getDrawable() instanceof BitmapDrawable)
        || ((BitmapDrawable) imageView.getDrawable()).getBitmap() == null) return;
    BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
    Bitmap bitmap = drawable.getBitmap();


    // Palette generates in the background, so the background colour changes only when the callback
    // runs, and only if a vibrant swatch was found.
    Palette.from(bitmap).
        generate((Palette palette) -> {
          if (palette != null && palette.getVibrantSwatch() != null) {
            constraintCardBackground.setBackgroundColor(palette.getVibrantSwatch().getRgb());
          }
        });
  }

  private void setCardBackgroundGradient(ViewGroup viewGroup) {
    // The gradient image is made visible and filled only on API 24 and above. Below that it keeps
    // whatever state the layout gives it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      ImageView imageGradientCardFon = viewGroup
          .findViewById(R.id.image_gradient_card_fon);
      imageGradientCardFon.setVisibility(View.VISIBLE);
      imageGradientCardFon.setImageResource(R.drawable.ic_card_background_gradient);
    }
  }

  @Override
  public void setTitle() {
    setTitle(getString(R.string.card_issue));
  }

  @Override
  public void onBtnClick() {

    // Virtual products go to the virtual form and products with a credit product go to the credit
    // screen with the saved credit agreement. Neither path looks at the selection lists.
    if (cardProduct != null) {
      if (cardProduct.isVirtual()) {

        innerClick(VCardIssueFormFragment.newInstance(cardProduct));
        return;

      } else if (cardProduct.getCreditProduct() != null) {

        innerClick(CreditProductsFragment.fromCard(cardProduct.getName(), creditAgreement,
            cardProduct.getCreditProduct()));
        return;

      }
    }
    // An adapter is null when the product has a credit product or an empty list, so such products
    // get the general not-valid dialog instead of per-field messages.
    if (currenciesView.getAdapter() != null
        && systemsView.getAdapter() != null
        && typesView.getAdapter() != null) {

      Currency currency =
          ((CurrenciesAdapter) currenciesView.getAdapter()).getCurrent();
      ComboboxAdapter.IItem paySystem = ((HorizontalItemsAdapter)systemsView.getAdapter()).getCurrent();
      ComboboxAdapter.IItem plasticType = ((HorizontalItemsAdapter)typesView.getAdapter()).getCurrent();

      if (currency != null && paySystem != null && plasticType != null) {
        if (cardProduct != null) {
          innerClick(CardIssueFormFragment
              .newInstance(cardProduct, currency, paySystem, plasticType, cities));
        }
      } else {
        // Each missing selection adds its message and each filled one passes null, and the pieces
        // are joined with a comma. For example, if only the currency is missing, only the currency
        // message is passed.
        String notValid =
            StringUtils.unite(", "
                , currency == null ? getString(R.string.card_issue_validate_currency) : null
                , paySystem == null ? getString(R.string.card_issue_validate_payment_system) : null
                , plasticType == null ? getString(R.string.card_issue_validate_type) : null
            );
        SimpleDialogFragment.createBuilder(this)
            .setTitle(R.string.ab_title)
            .setMessage(getString(R.string.card_issue_validate, notValid))
            .show();
      }

    } else {
      SimpleDialogFragment.createBuilder(this)
          .setTitle(R.string.ab_title)
          .setMessage(getString(R.string.card_issue_not_valid))
          .show();
    }
  }

  @Override
  public void onClick(View view) {
    // The tag holds the description URL, set in setDataCardProduct; the view is hidden when there
    // is none.
    ActionUtils.actionView(getContext(), (String) view.getTag());
  }

  private void setDataCardProduct(CardProduct product) {
    descriptionView.setText(UiUtils.getHtmlFromString(product.getDescription()));

    if (TextUtils.isEmpty(product.getUrlDescription())) {
      urlView.setVisibility(View.GONE);
    } else {
      urlView.setTag(product.getUrlDescription());
      urlView.setVisibility(View.VISIBLE);
    }

    RecyclerView.Adapter adapter = null;
    // The currency list is built only for non-credit products with at least one currency. A null
    // adapter hides both the list and its title in setAdapter.
    if (product.getCreditProduct() == null && product.getCurrencies() != null && !product.getCurrencies().isEmpty()) {
      adapter = new CurrenciesAdapter(getContext(), product.getCurrencies(), null);
    }
    setAdapter(currencyTitle, currenciesView, adapter);

    adapter = null;
    if (product.getCreditProduct() == null && product.getCardTypes() != null && !product.getCardTypes().isEmpty()) {
      // The fragment is passed as click listener, so picking a payment system calls onItemClick.
      // Note that these card types fill systemsView under the payment-system title.
      adapter = new HorizontalItemsAdapter(this, product.getCardTypes(), null);
    }
    setAdapter(systemTitle, systemsView, adapter);

    // Builds the plastic-type list for the payment system selected first.
    onItemClick();
  }

  @Override
  public void onItemClick() {
    // The current item of the payment-system list is cast to CardType, and its plastic types fill
    // typesView. If there are no systems or no plastic types, the type list and title are hidden.
    CardProduct.CardType cardType;
    RecyclerView.Adapter nAdapter = null;

    if (systemsView.getAdapter() != null) {
      cardType = (CardProduct.CardType)((HorizontalItemsAdapter) systemsView.getAdapter()).getCurrent();
    } else {
      cardType = null;
    }

    if (cardType != null && cardType.getPlasticTypes() != null && !cardType.getPlasticTypes().isEmpty()) {
      // This adapter gets a context rather than the fragment, so clicks on plastic types do not
      // rebuild anything.
      nAdapter = new HorizontalItemsAdapter(getContext(), cardType.getPlasticTypes(), null);
    }

    setAdapter(typeTitle, typesView, nAdapter);
  }

  private void setAdapter(
      TextView textView, RecyclerView recyclerView, RecyclerView.Adapter adapter) {
    // The same adapter is handed to SSLayoutManager too, and visibility follows it: null hides the
    // list and its title, otherwise both are shown.
    recyclerView.setAdapter(adapter);

    if(recyclerView.getLayoutManager() instanceof SSLayoutManager) {
      SSLayoutManager manager = (SSLayoutManager) recyclerView.getLayoutManager();
      manager.setAdapter(adapter);
    }

    int visibility = adapter != null ? View.VISIBLE : View.GONE;
    recyclerView.setVisibility(visibility);

    textView.setVisibility(adapter == null ? View.GONE : View.VISIBLE);
  }

  @Override
  public void onCurrentItemChanged(RecyclerView.ViewHolder viewHolder, int position) {

  }

  @Override
  public ViewState getViewState() {
    return viewState;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // These keys match the ones setBundle reads back.
    outState.putParcelableArrayList("saved_bundle_data", cities);
    outState.putString("crragrr", creditAgreement);
  }

  @Override
  public void onScreenView() {
    Analytics.onScreenView("screen_card_issue_list", null);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Card design images cached under this path are marked as expiring when the fragment is
    // destroyed.
    ImageCache.setCacheExpires("img/cardDesign/");
  }

  /**
   * Reaches the fragment through the base listener's field and passes null as its second argument.
   */
  protected static class ProductsRequestListener
      extends InsteadOfContentRequestListener<CardIssueProductsFragment> {

    ProductsRequestListener(CardIssueProductsFragment fragment) {
      super(fragment, null);
    }

    @Override
    public void setBundle(Bundle bundle) {
      // The product list is stored in the view model before selectCard runs, because selectCard
      // reads it from there.
      fragment.cities = bundle.getParcelableArrayList("saved_bundle_data");
      fragment.creditAgreement = bundle.getString("crragrr");
      ArrayList<CardProduct> data = bundle.getParcelableArrayList("json/getCardIssueProducts");
      fragment.viewModel.setCardProductList(data);
      fragment.selectCard();
    }
  }
}
