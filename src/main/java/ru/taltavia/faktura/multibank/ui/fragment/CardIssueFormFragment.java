/*
 * Order form for a new card. newInstance packs the product, currency, payment system, card type
 * and cities into the arguments; requestData unpacks them and disables the order button.
 * createForm then adds only the controls that the product's flags call for, and the agreement
 * checkbox's listener turns the order button on or off. createRequest gathers the values into an
 * IssueCardRequest, sending null for every optional control that was not built.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.palette.graphics.Palette;

import java.util.ArrayList;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.request.GetCityFilialsRequest;
import ru.taltavia.faktura.multibank.api.datadroid.request.IssueCardRequest;
import ru.taltavia.faktura.multibank.datamanager.NoPayAccountsException;
import ru.taltavia.faktura.multibank.datamanager.NoValidFormException;
import ru.taltavia.faktura.multibank.model.CardProduct;
import ru.taltavia.faktura.multibank.model.Currency;
import ru.taltavia.faktura.multibank.model.PaymentToolbarParams;
import ru.taltavia.faktura.multibank.model.forms.CheckboxControl;
import ru.taltavia.faktura.multibank.model.forms.Field;
import ru.taltavia.faktura.multibank.model.forms.SelectDepartmentControl;
import ru.taltavia.faktura.multibank.model.forms.SelectItem;
import ru.taltavia.faktura.multibank.model.forms.ValidateControl;
import ru.taltavia.faktura.multibank.ui.adapter.ComboboxAdapter;
import ru.taltavia.faktura.multibank.util.Metrics;
import ru.taltavia.faktura.multibank.util.UiUtils;
import ru.taltavia.faktura.multibank.util.ValidatorUtils;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;
import ru.taltavia.faktura.multibank.util.image.ImageWorker;
import ru.taltavia.faktura.network.request.Request;

public class CardIssueFormFragment extends FormFragment implements CompoundButton.OnCheckedChangeListener, SelectDepartmentControl.GetDepartments {

	/**
	 * Argument keys; they must match between newInstance and requestData.
	 */
	private static final String PRODUCT = "card_pr";

    private static final String CURRENCY = "card_c";
    private static final String SYSTEM = "card_s";
    private static final String TYPE = "card_t";
    private static final String CITIES = "cities";
	private CardProduct product;

	private ValidateControl cardholderControl;
	private ValidateControl codewordControl;
	private ValidateControl departmentControl;
	private CheckboxControl smsAgreement;
	private TextView textInfo;
	private TextView departmentControlTitle;
	private CheckboxControl digitalCardCheckBox;
	private ArrayList<SelectItem> cities;
    private Currency currency;
    private ComboboxAdapter.IItem system;
    private ComboboxAdapter.IItem type;

	private ImageWorker imageWorker;

	public static androidx.fragment.app.Fragment newInstance(CardProduct product, Currency currency, ComboboxAdapter.IItem system, ComboboxAdapter.IItem type, ArrayList<SelectItem> cities) {
		CardIssueFormFragment frag = new CardIssueFormFragment();
		Bundle b = new Bundle();
		b.putParcelable(PRODUCT, product);
        b.putParcelable(CURRENCY, currency);
        b.putParcelable(SYSTEM, system);
        b.putParcelable(TYPE, type);
		b.putParcelableArrayList(CITIES, cities);
		frag.setArguments(b);
		return frag;
	}

    @Override
    protected void requestData(Bundle savedInstanceState) {

		Bundle arguments = getArguments();
		if (arguments != null) {
			product = arguments.getParcelable(PRODUCT);
			cities = arguments.getParcelableArrayList(CITIES);

            currency = arguments.getParcelable(CURRENCY);
            system = (ComboboxAdapter.IItem) arguments.getParcelable(SYSTEM);
            type = (ComboboxAdapter.IItem) arguments.getParcelable(TYPE);
		}

		// The button starts disabled; only onCheckedChanged turns it back on.
		viewsState.getBtn().setEnabled(false);
        viewsState.setBtnText(R.string.order_card_btn);

	}

	@Override
	protected void createForm() throws NoPayAccountsException, NoValidFormException {

			formLayout.addToLayout(UiUtils.getSpace(getContext(), Metrics.EDGE_MARGIN));

			// The holder field appears when the name can be edited or one is already set; an
			// existing name that cannot be edited is shown read-only.
			if (product.isCanEditHolderName() || !TextUtils.isEmpty(product.getHolderName())) {
				cardholderControl = formLayout.addTextbox(new Field(R.string.issue_cardholder, null)
						.setDefValue(product.getHolderName())
						.setReadOnly(!product.isCanEditHolderName())
						.setHint(getString(R.string.issue_cardholder_hint)).setRequired()
						.addValidator(ValidatorUtils.getCardholderValidator(getContext())));
			}

			if (product.isNeedCodeword()) {
				codewordControl = formLayout.addTextbox(new Field(R.string.issue_codeword, null)
						.setRequired().addValidator(ValidatorUtils.getRusEngDigitsValidator(getContext())));
			}

			// The plastic-free option exists only when the product offers both a digital and a
			// plastic card. Its callable hides the department picker and title and shows the info
			// text while it is ticked.
			if (product.isDigitalCard() && product.isPlasticCard()) {
				digitalCardCheckBox = formLayout.addCheckbox(Field.newCheckbox(null,
						getString(R.string.issue_card_without_plastic), false, false), this);
				digitalCardCheckBox.setCallable(() -> {
					if (departmentControl != null) {
						departmentControl.setVisibility(digitalCardCheckBox.isChecked() ? View.GONE : View.VISIBLE);
					}
					if (departmentControlTitle != null) {
						departmentControlTitle.setVisibility(digitalCardCheckBox.isChecked() ? View.GONE : View.VISIBLE);
					}
					textInfo.setVisibility(digitalCardCheckBox.isChecked() ? View.VISIBLE : View.GONE);
				});
			}

			// The department picker is skipped for a digital-only product: with digital true and
			// plastic false the second condition is false. With both true, it is built and is
			// hidden only while the plastic-free box is ticked.
			if (product.isNeedOffice()
					&& (!product.isDigitalCard() || product.isPlasticCard())) {
				departmentControlTitle = formLayout.addColorTitle(R.string.card_receiving_department, R.style.balance_android_title_3_medium);

				departmentControl = new SelectDepartmentControl(getContext());
				departmentControl.setField(new Field(null, null).setValues(cities).setRequired());
				// The cast holds because the control was just created as a
				// SelectDepartmentControl; setFragment lets it call back cityChanged on this form.
				SelectDepartmentControl departmentControl1 = (SelectDepartmentControl) this.departmentControl;
				departmentControl1.setFragment(this);
				formLayout.addToLayout(departmentControl);
			}

			String agreement = !TextUtils.isEmpty(product.getAgreement())
					? product.getAgreement() : getString(R.string.issue_agreement);
        // Falls back to the default agreement text when the product has none; ticking this box
        // enables the order button via onCheckedChanged.
        formLayout.addCheckbox(Field.newAgreement(agreement, null), this).setListener(this);

			if (!TextUtils.isEmpty(product.getSmsInforming())) {
				smsAgreement = new CheckboxControl(getContext());
				smsAgreement.setAgreementText(product.getSmsInforming(), false);
				formLayout.addToLayout(smsAgreement);
			}

			// Hidden until the plastic-free checkbox is ticked.
			textInfo = formLayout.addText(getString(R.string.virtual_card_props_2));
			textInfo.setVisibility(View.GONE);

	}

	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		setCardImage(product);
		setToolbarParam(getToolbarParams());
		final ImageButton mBackButton = view.findViewById(ru.taltavia.faktura.itb.R.id.payBackButton);
		mBackButton.setOnClickListener(view1 -> onBackPressed());
	}

	private void setCardImage(CardProduct product) {
		View newCardImage = getView().findViewById(ru.taltavia.faktura.itb.R.id.card_new_product);
		newCardImage.setVisibility(View.VISIBLE);
		ImageView card = getView().findViewById(com.airbnb.lottie.R.id.image);
		ImageView cardBlur = getView().findViewById(ru.taltavia.faktura.itb.R.id.blur);
		MotionLayout mainLayout = getView().findViewById(R.id.motion_layout);
		ImageView decoratorPay = getView().findViewById(R.id.decorator_pay);

		//загрузить карту
		imageWorker = ImageWorker.loadCardDesign(imageWorker, product.getLogo(), card);

		//загрузить размытую карту в blur
		imageWorker = ImageWorker.loadCardDesign(imageWorker, product.getLogo(), cardBlur);

		// Палитра
		if (!(card.getDrawable() instanceof BitmapDrawable)
				|| ((BitmapDrawable) card.getDrawable()).getBitmap() == null) return;
		BitmapDrawable mainImage = (BitmapDrawable) card.getDrawable();
		// The palette is generated in the background, and its vibrant swatch, if any, colours the
		// motion layout and the pay decorator.
		Palette.from(mainImage.getBitmap()).generate(palette -> {
			if (palette == null || palette.getVibrantSwatch() == null) return;
			int color = palette.getVibrantSwatch().getRgb();

			mainLayout.setBackgroundColor(color);
			decoratorPay.setBackgroundColor(color);
		});
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The button's enabled state follows whichever checkbox fired, so unticking the agreement
		// disables ordering again.
		viewsState.getBtn().setEnabled(isChecked);
	}

	@Override
    protected int getLayout() {
        return R.layout.fragment_card_issue;
    }

	@Override
	public void setTitle() {
        setTitle( product.getName());
	}

	@Override
	public void cityChanged(String city, int code) {
        // Asks for departments of the product's bank in the chosen city; code is passed on to
        // GetDepartmentsListener together with the result.
        sendRequest(GetCityFilialsRequest.forCardDelivery(product.getBankId(), city)
                .addListener(new GetCityFilialsRequest.GetDepartmentsListener(this, code)));
	}

	@Override
	protected Request createRequest() {
        // Optional controls that createForm did not build add null; currency, system and type come
        // from the arguments and must be present.
        IssueCardRequest request = new IssueCardRequest(
                product.getId(),
                currency.getCode(),
                system.getId(),
                type.getId(),
                cardholderControl == null ? null : cardholderControl.getValue(),
                codewordControl == null ? null : codewordControl.getValue(),
                departmentControl == null ? null : departmentControl.getValue(),
                smsAgreement == null ? null : smsAgreement.isChecked(),
                getDigitalCardValue()
        );
		return request;
	}

	private boolean getDigitalCardValue() {
		boolean value;
		// Both kinds: the checkbox decides. Digital only: true. Plastic only or neither: false.
		// For example, plastic false and digital true gives !false && true = true.
		if (product.isPlasticCard() && product.isDigitalCard()) {
			value = digitalCardCheckBox != null && digitalCardCheckBox.isChecked();
		} else {
			value = !product.isPlasticCard() && product.isDigitalCard();
		}
		return value;
	}

    @Override
	public String getConfirmMessage() {
		return getString(R.string.unformal_application_complete);
	}

	@Override
	public void onScreenView() {
		Analytics.onScreenView("screen_card_issue", null);
	}

	@Override
	protected PaymentToolbarParams getToolbarParams() {
		return new PaymentToolbarParams(
				product.getName(),
				product.getDescription(),
				R.drawable.ic_fps,
				android.R.color.white,
				R.color.accent_color,
				false,
				null
		);
	}

	@Override
	protected void setToolbarParam(PaymentToolbarParams params) {
		super.setToolbarParam(params);
		// Hides the pay card and icon from the shared payment toolbar. An empty product
		// description blanks the subtitle and switches to the motion scene made for an empty
		// subtitle.
		view.findViewById(R.id.card_pay).setVisibility(View.INVISIBLE);
		view.findViewById(ru.taltavia.faktura.itb.R.id.icon_card_pay).setVisibility(View.INVISIBLE);
		if (product.getDescription().isEmpty()) {
			TextView description = view.findViewById(ru.taltavia.faktura.itb.R.id.sub_title_pay);
			description.setText(R.string.empty);
			MotionLayout mainLayout = view.findViewById(R.id.motion_layout);
			mainLayout.loadLayoutDescription(R.xml.card_issue_fragment_scene_with_empty_sub_title);
		}
	}

	@Override
	public int getBackStepCountAfterConfirm() {
		// Number of back steps FormFragment takes after the confirmation message.
		return 2;
	}
}
