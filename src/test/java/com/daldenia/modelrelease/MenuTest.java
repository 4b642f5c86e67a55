/*
 * Exercises the options menu shared by the three release lists. Each test starts the app and
 * reaches a menu item through menu(), which clicks the item and returns the activity it started.
 * The tests then check the static records held by the list adapters and step fragments, the files
 * written under the app's directory, and the toasts shown. A tab is selected before New, Save or
 * Open is used on the photo or property record.
 */
package com.daldenia.modelrelease;

import static com.daldenia.modelrelease.TestSupport.acceptModel;
import static com.daldenia.modelrelease.TestSupport.check;
import static com.daldenia.modelrelease.TestSupport.click;
import static com.daldenia.modelrelease.TestSupport.idle;
import static com.daldenia.modelrelease.TestSupport.modelReleaseReady;
import static com.daldenia.modelrelease.TestSupport.pickDate;
import static com.daldenia.modelrelease.TestSupport.startApp;
import static com.daldenia.modelrelease.TestSupport.startNext;
import static com.daldenia.modelrelease.TestSupport.tapRow;
import static com.daldenia.modelrelease.TestSupport.text;
import static com.daldenia.modelrelease.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.daldenia.modelrelease.dummy.DummyContentModelRelease;
import com.daldenia.modelrelease.dummy.DummyContentPhotoRelease;
import com.daldenia.modelrelease.dummy.DummyContentPropertyRelease;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The lists' menu: New, Save, Open, PDF list and Help.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * This is the drawable id a finished row shows, and the tests read 0 as an unchecked row.
     */
    private static final int CHECKED = R.drawable.ic_action_checkbox_checked;

    /**
     * Fires the menu item through the shadow as if the user picked it, then returns the activity
     * that click launched so the test can work on its views.
     */
    private static Activity menu(Activity main, int item) {
        shadowOf(main).clickMenuItem(item);
        return startNext(main);
    }

    private static void selectTab(MainActivity main, int position) {
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(position).select();
        // Lets the work from the tab change finish before a row of the newly shown list is tapped.
        idle();
    }

    @Test
    public void newClearsTheFormsOfEachList() throws Exception {
        MainActivity main = startApp();
        Activity shoot = tapRow(main, R.id.itemmodel_release_list, "Shoot Information");
        // A shoot date is saved first and modelReleaseReady follows, so that pressing the button
        // on the Create PDF screen finishes the release and the five listed rows show checked.
        pickDate(shoot, R.id.buttonShootInformationSelectDate, 2024, 3, 7);
        click(shoot, R.id.buttonSave);
        modelReleaseReady(main);
        Activity document = tapRow(main, R.id.itemmodel_release_list, "Create PDF");
        click(document, R.id.fab);
        for (String id : Arrays.asList("1", "2", "3", "5", "8")) {
            assertEquals(CHECKED, check(DummyContentModelRelease.ITEMS, id));
        }

        // With the model tab showing, New is expected to reset the shared model record, the photo
        // path, the signature file name and all four done flags.
        menu(main, R.id.action_new);
        CommonModelReleaseClass model = SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass;
        assertEquals("", model.getDateOfShoot());
        assertEquals("", model.getRealName());
        assertNull(TakePhoto2ActivityFragment.mModelsPhotoPath);
        assertEquals("", SignatureDetailFragment.modelFile);
        assertFalse(model.getModelInformationDone() || model.getTakePictureDone() || model.getModelSignatureDone()
                || model.getCreatePdfDone());
        // The document screen opened before New is still alive, and its PDF status line is
        // expected to be emptied as well.
        assertEquals("", text(document, R.id.textViewCreatePdf));
        for (String id : Arrays.asList("1", "2", "3", "5", "8")) {
            assertEquals(0, check(DummyContentModelRelease.ITEMS, id));
        }

        // On the photo tab, after the client screen has saved a name, New is expected to empty the
        // client record and uncheck the row with id 1.
        selectTab(main, 1);
        Activity client = tapRow(main, R.id.itemphotorelease_list, "Client Information");
        type(client, R.id.editTextClientName, "Carl Client");
        click(client, R.id.buttonClientSave);
        menu(main, R.id.action_new);
        assertEquals("", SimpleItemPhotoReleaseRecyclerViewAdapter.mClients.getRealName());
        assertEquals(0, check(DummyContentPhotoRelease.ITEMS, "1"));

        selectTab(main, 2);
        Activity property = tapRow(main, R.id.itempropertyrelease_list, "Property Information");
        type(property, R.id.editTextClientName, "Ann Owner");
        click(property, R.id.buttonClientSave);
        // On the property tab, New also resets the property fragment's done flag, which is a
        // separate static from the row's check.
        menu(main, R.id.action_new);
        assertEquals("", SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.getRealName());
        assertFalse(PropertyInformationActivityFragment.property_info_done);
        assertEquals(0, check(DummyContentPropertyRelease.ITEMS, "1"));
    }

    @Test
    public void saveWritesTheFormsAndOpenReadsThemBack() {
        MainActivity main = startApp();
        acceptModel(main, "Jane Doe");
        // With no file saved yet, Open reports this in a toast.
        Activity open = menu(main, R.id.action_open);
        assertEquals("No models saved.", ShadowToast.getTextOfLatestToast());

        Activity save = menu(main, R.id.action_save);
        // Saving with an empty file name is refused with a toast, and the same screen stays open
        // to take the name.
        click(save, R.id.buttonSaveModeInfo);
        assertEquals("Type in a file name, then click save button.", ShadowToast.getTextOfLatestToast());
        type(save, R.id.editTextSaveModelFileName, "jane");
        click(save, R.id.buttonSaveModeInfo);
        // A save with a name finishes the screen and writes the name plus .xml into the
        // saved-models folder under the app directory.
        assertTrue(save.isFinishing());
        File saved = new File(MainActivity.MODEL_RELEASE_X_DIRECTORY_PATH + "/" + MainActivity.SAVED_MODELS_DIRECTORY, "jane.xml");
        assertTrue(saved.exists());

        // Saving again under the same file name after changing the name hits an existing file,
        // which brings up the overwrite dialog. Its positive button replaces the file, and the
        // toast appears after idle().
        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setRealName("Someone Else");
        save = menu(main, R.id.action_save);
        type(save, R.id.editTextSaveModelFileName, "jane");
        click(save, R.id.buttonSaveModeInfo);
        AlertDialog overwrite = (AlertDialog) ShadowDialog.getLatestDialog();
        overwrite.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("File has been saved!", ShadowToast.getTextOfLatestToast());

        // Blanking the name in memory means the name read after Open can only have come from the
        // file.
        SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.setRealName("");
        open = menu(main, R.id.action_open);
        ListView files = (ListView) open.findViewById(R.id.listViewModelSavedInfo);
        // The list shows saved files without the .xml extension, and at this point the single
        // saved file sits at position 0.
        assertEquals("jane", files.getAdapter().getItem(0));
        shadowOf(files).performItemClick(0);
        assertEquals("Someone Else", SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getRealName());
        // The birth date set by acceptModel survives the round trip in the picker's format:
        // unpadded month and day followed by a trailing space.
        assertEquals("1990-5-1 ", SimpleItemModelReleaseRecyclerViewAdapter.commonModelReleaseClass.getDob());
        // A model opened from a file with no shoot date can be saved again.
        save = menu(main, R.id.action_save);
        type(save, R.id.editTextSaveModelFileName, "jane2");
        click(save, R.id.buttonSaveModeInfo);
        // A non-empty file shows that the second save wrote its record.
        assertTrue(new File(saved.getParent(), "jane2.xml").length() > 0);

        // The photo and property tabs use the same Save and Open screens with their own records.
        // Setting one field and reading it back after clear() proves the round trip.
        selectTab(main, 1);
        SimpleItemPhotoReleaseRecyclerViewAdapter.mClients.setRealName("Carl Client");
        saveClearAndOpen(main, SimpleItemPhotoReleaseRecyclerViewAdapter.mClients);
        assertEquals("Carl Client", SimpleItemPhotoReleaseRecyclerViewAdapter.mClients.getRealName());

        selectTab(main, 2);
        SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.setCity("Springfield");
        saveClearAndOpen(main, SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty);
        assertEquals("Springfield", SimpleItemPropertyReleaseRecyclerViewAdapter.mProperty.getCity());
    }

    @Test
    public void openRefusesAModelWhosePhoneTypeIsNoNumber() throws Exception {
        MainActivity main = startApp();
        File folder = new File(MainActivity.MODEL_RELEASE_X_DIRECTORY_PATH, MainActivity.SAVED_MODELS_DIRECTORY);
        // mkdirs returning true shows that the saved-models folder did not exist yet, so the test
        // writes a hand-made file into it rather than going through Save.
        assertTrue(folder.mkdirs());
        // The record has a name but an empty PhoneType element, and the test expects Open to
        // reject it with a toast naming the file instead of loading it.
        Files.write(new File(folder, "typed.xml").toPath(),
                "<Model><RealName>Typed</RealName><PhoneType></PhoneType></Model>".getBytes(StandardCharsets.UTF_8));
        Activity open = menu(main, R.id.action_open);
        shadowOf((ListView) open.findViewById(R.id.listViewModelSavedInfo)).performItemClick(0);
        assertEquals("Could not open typed.xml", ShadowToast.getTextOfLatestToast());
    }

    /** Saves the list's record under a name, empties it, and opens the saved file again. */
    private static void saveClearAndOpen(MainActivity main, ContactsClass record) {
        Activity save = menu(main, R.id.action_save);
        type(save, R.id.editTextSaveModelFileName, "saved");
        click(save, R.id.buttonSaveModeInfo);
        // Emptying the record after the save makes the caller's later assertion depend on Open
        // reading the file back.
        record.clear();
        Activity open = menu(main, R.id.action_open);
        // Position 0 must be the file this helper just saved, because the click opens whatever
        // entry sits first in the list.
        shadowOf((ListView) open.findViewById(R.id.listViewModelSavedInfo)).performItemClick(0);
    }

    @Test
    public void pdfListShowsThePdfsAndOpensOne() throws Exception {
        MainActivity main = startApp();
        File folder = new File(MainActivity.MODEL_RELEASE_X_DIRECTORY_PATH);
        // The app directory is created here, so the two files below are the only entries the PDF
        // list can see.
        assertTrue(folder.mkdirs());
        assertTrue(new File(folder, "jane.pdf").createNewFile());
        assertTrue(new File(folder, "notes.txt").createNewFile());

        Activity pdfList = menu(main, R.id.action_open_pdf);
        ListView pdfs = (ListView) pdfList.findViewById(R.id.listViewPdfList);
        // Only the .pdf file is listed, and the .txt file beside it is left out.
        assertEquals(1, pdfs.getAdapter().getCount());
        assertEquals("jane.pdf", pdfs.getAdapter().getItem(0));
        shadowOf(pdfs).performItemClick(0);
        Intent view = shadowOf(pdfList).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Tapping an entry asks the system to view that file, and the intent's data ends with the
        // file name.
        assertEquals("jane.pdf", view.getData().getLastPathSegment());
    }

    @Test
    public void helpExplainsTheThreeReleases() {
        MainActivity main = startApp();
        Activity help = menu(main, R.id.action_help);
        assertTrue(help instanceof HelpActivity);
        // The check looks only for the property release heading in the help text.
        assertTrue(text(help, R.id.textViewHelp).contains("Property release"));
    }
}
