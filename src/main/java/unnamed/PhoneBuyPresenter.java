package unnamed;

import com.tuya.smart.personalcenter.api.PersonalService;
import com.tuya.smart.scene.house.view.IPhoneBuyView;

/**
 * Hears the purchase page's outcome and tells the view once a purchase is paid.
 */
public class PhoneBuyPresenter {

    public PhoneBuyPresenter(final IPhoneBuyView view) {
        PersonalService service = (PersonalService) ServiceLocator.getInstance().get(PersonalService.class.getName());
        service.setOnPaidListener(new PersonalService.OnPaidListener() {
            @Override
            public void onPaid() {
                view.showSuc();
            }
        });
    }
}
